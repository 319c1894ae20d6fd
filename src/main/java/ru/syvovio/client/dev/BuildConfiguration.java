/*
 * Holds build-wide flags and keys as static fields, and computes a user agent string once, when
 * the class is first loaded.
 */
package ru.syvovio.client.dev;

import android.content.Context;

import com.hippoapp.asyncmvp.core.Presenter;

/**
 * Class contains build configuration
 */
public class BuildConfiguration {

    /**
     * These final booleans are compile-time constants, so code guarded by them, such as favorite
     * logging in FavoriteManager.log, is decided at compile time. Changing one needs every class
     * that reads it to be recompiled.
     */
    public static final boolean isUpdateDialogEnabled = false;
    public static final boolean isRateDialogEnabled = false;
    public static final boolean isGoogleAnalyticsEnabled = true;
    public static final boolean isYandexMetricaEnabled = true;
    public static final boolean isAdsTetMode = false;
    public static final String textWhatsNew = "";
    public static final boolean isLogingFavorite = false;
    public static final boolean isLogingRequest = false;

    /**
     * Unlike the final keys below, these three fields are not final and can be reassigned at run
     * time.
     */
    public static String yandexMetricaKey = "YOUR_YANDEX_METRICA_KEY";
    public static String gcmSender = "YOUR_GCM_SENDER_ID";
    public static String chromecastAppId = "YOUR_CHROMECAST_APP_ID";

    public static final long SPLASH_SCREEN_DELAY = 1000;

    public static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    public static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

    public static final String COMSCORE_CUSTOMER_C2 =  "YOUR_COMSCORE_CUSTOMER_C2";
    public static final String COMSCORE_PUBLISH_SECRET = "YOUR_COMSCORE_PUBLISHER_SECRET";

    /**
     * Assigned only by the static block; every branch there sets it, so it is non-null once the
     * class has loaded.
     */
    public static String userAgent;

    static {

        // The user agent is "<package>_v<versionName>", for example "ru.syvovio.client_v2.1"; any
        // failure, such as no context yet, falls back to the fixed name.
        try {
            Context c = Presenter.getInst().getApplicationContext();

            String pkg = c.getPackageName();
            String v = c.getPackageManager().getPackageInfo(pkg, 0).versionName;
            if (pkg != null && v != null){
                userAgent = pkg + "_v" + v;
            } else {
                userAgent = "ru.syvovio.client.android";
            }
        }
        catch (Exception ex){
            userAgent = "ru.syvovio.client.android";
        }

    }

    private static final boolean isRelease = true;
}
