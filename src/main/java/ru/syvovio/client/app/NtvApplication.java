/*
 * Sets up process-wide services when the application starts: comScore analytics, Fabric with the
 * Twitter and Crashlytics kits, the statistics helper and ads. On low memory it also drops the
 * image cache.
 */
package ru.syvovio.client.app;

import com.comscore.analytics.comScore;
import com.crashlytics.android.Crashlytics;
import com.hippoapp.asyncmvp.core.AsyncApplication;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import ru.syvovio.client.R;
import ru.syvovio.client.dev.BuildConfiguration;
import ru.syvovio.client.model.Ads;
import ru.syvovio.client.statistics.StatisticHelper;
import ru.syvovio.client.ui.images.FastCache;
import ru.syvovio.client.utils.L;

public class NtvApplication extends AsyncApplication {

    @Override
    public void onCreate()
    {
        super.onCreate();

        // comscore
        comScore.setAppContext(this.getApplicationContext());
        comScore.setCustomerC2(BuildConfiguration.COMSCORE_CUSTOMER_C2);
        comScore.setPublisherSecret(BuildConfiguration.COMSCORE_PUBLISH_SECRET);
        comScore.setAppName(getString(R.string.app_name_comscore));
        

        TwitterAuthConfig authConfig = new TwitterAuthConfig(BuildConfiguration.TWITTER_KEY, BuildConfiguration.TWITTER_SECRET);
        // One Fabric.with call registers both kits, with Twitter using the key and secret from
        // BuildConfiguration.
        Fabric.with(this, new Twitter(authConfig), new Crashlytics());

        StatisticHelper.instance.init(this);
        
        Ads.instance.init();
    }

    @Override
    public void onLowMemory() {
        L.e("onLowMemory!!!");
        // Only the FastCache singleton is released here; nothing else is freed before the
        // framework callback.
        FastCache.getInstance().onMemmoryEnd();
        super.onLowMemory();
    }
}
