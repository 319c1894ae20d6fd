/*
 * Static helpers shared across the app. They run work on the main thread through one shared
 * main-looper Handler, and they read screen size, density and connectivity through the App
 * singleton. They pick a playable link from a news or video item according to the quality setting,
 * launch share and browser intents after routing an analytics event, and append a styled age
 * rating to a TextView. They also open the comment screen with a Bundle built from the item. The
 * two tablet width fields are static state that is recomputed from the current display on every
 * getter call.
 */
package ru.syvovio.client.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import ru.syvovio.client.R;
import ru.syvovio.client.analytics.events.OpenLink;
import ru.syvovio.client.analytics.events.Share;
import ru.syvovio.client.common.App;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.model.Settings;
import ru.syvovio.client.model.network_old.value.nt.NtCenz;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.view.CustomTypefaceSpan;

@SuppressWarnings("WeakerAccess")
public class Utils {

    /**
     * Created once at class load and bound to the main looper, so anything posted to it runs on
     * the UI thread.
     */
    private static final Handler HANDLER_MAIN = new Handler(Looper.getMainLooper());

    /**
     * Both fields start at -1 but are overwritten in both branches of calculateTabletFragmentWidth
     * before either getter returns, so callers never see -1.
     */
    private static int defaultTabletFragmentWidth = -1;
    private static int concreteTabletFragmentWidth = -1;

    /**
     * On the main thread the runnable runs synchronously before this returns. From any other
     * thread it is only queued, and this returns before it runs.
     */
    public static void runOnUiThread(final Runnable runnable) {
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            runnable.run();
        } else {
            HANDLER_MAIN.post(runnable);
        }
    }

    /**
     * Reads the boolean from whichever resource set the system selects for the current
     * configuration.
     */
    public static boolean isTablet() {
        return App.getInst().getResources().getBoolean(R.bool.is_tablet);
    }

    /**
     * Rounds to the nearest pixel. For example, 10.5dp at density 1.5 gives 15.75, which rounds to
     * 16.
     */
    public static int convertDpToPixel(float dp) {
        DisplayMetrics metrics = App.getInst().getResources().getDisplayMetrics();
        return Math.round(dp * metrics.density);
    }

    /**
     * No rounding. For example, 15px at density 2 gives 7.5dp.
     */
    public static float convertPixelsToDp(float px) {
        DisplayMetrics metrics = App.getInst().getResources().getDisplayMetrics();
        return px / metrics.density;
    }

    /**
     * @param o            может быть ntNews или ntVideo
     * @param isFullScreen разрешает учёт настройки качества 0
     *
     * @return ссылка на видео с учтумом настроек качества
     */
    public static String getVideoLinkFromNtObjectByDeviceType(NtObject o, boolean isFullScreen) {
        // Null input yields null. For news items only the first attached video is considered.
        if (o == null) return null;
        if (o instanceof NtNews) {
            NtNews ntNews = (NtNews) o;
            // A news item with no videos falls through to the NtVideo check and otherwise ends
            // with null.
            if (!ntNews.getVideos().isEmpty()) {
                NtVideo ntVideo = ntNews.getVideos().get(0);
                return getVideoLinkByDeviceType(ntVideo, isFullScreen);
            }
        }
        if (o instanceof NtVideo) {
            NtVideo ntVideo = (NtVideo) o;
            return getVideoLinkByDeviceType(ntVideo, isFullScreen);
        }
        return null;
    }

    private static String getVideoLinkByDeviceType(NtVideo ntVideo, boolean isFullScreen) {
        if (ntVideo == null) return null;
        // Quality 1 always prefers the original playback link, and quality 0 does so only in full
        // screen. Any other value, or 0 outside full screen, takes the largest height*width link
        // instead. For example, quality 0 with isFullScreen false takes the max-quality branch.
        // result stays null when neither source yields a link.
        String result = null;
        // берем из Playback при некоторых условиях
        if ((isFullScreen && Settings.getInst().getVideoQuality() == 0)
                || Settings.getInst().getVideoQuality() == 1) {
            if (ntVideo.getPlayback() != null) {
                // оригинальные версии берем из Playback
                result = ntVideo.getPlayback().getVideo();
            }
            // The video links are consulted only when there is no playback or it gave no original
            // link.
            if (result == null && ntVideo.getVideoLinks() != null) {
                // оригинальной версии плейбека нет -
                // берем, что дают первым
                result = ntVideo.getVideoLinks().getVideoLink();
            }
        } else {
            // в обычном режиме просмотра - берем из Playback
            // качество с максимальновым соотношением высота*ширина
            if (ntVideo.getPlayback() != null) {
                // As in the other branch, the playback link wins, and video links are only a
                // fallback when this yields null.
                result = ntVideo.getPlayback().getMaxQualityLink();
            }
            if (result == null && ntVideo.getVideoLinks() != null) {
                // в видеолинках качество с максимальновым соотношением высота*ширина
                result = ntVideo.getVideoLinks().getMaxQualityLink();
            }
        }

        return result;
    }

    /**
     * When subject or text is null nothing happens: no analytics event and no chooser. Otherwise
     * the event is routed before the chooser is started.
     */
    public static void share(Context context, String subject, String text, String screenName) {
        if (subject != null && text != null) {
            Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new Share(screenName, text));

            Intent i = new Intent(Intent.ACTION_SEND);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, subject);
            i.putExtra(Intent.EXTRA_TEXT, text);
            // Wrapping the send intent in a chooser makes the system show the app picker with the
            // localized title each time.
            context.startActivity(Intent.createChooser(i, context.getString(R.string.share_dialog_title)));
        }
    }

    /**
     * Returns without touching the view for a null view, a null rating, CENZ_NONE, or any type not
     * listed below.
     */
    public static void processCenz(TextView textView, NtCenz ntCenz) {
        if (textView == null || ntCenz == null || ntCenz.getK() == NtCenz.Type.CENZ_NONE)
            return;
        String cenz;
        switch (ntCenz.getK()) {
            case CENZ_0:
                cenz = textView.getContext().getString(R.string.cenz_0);
                break;
            case CENZ_6:
                cenz = textView.getContext().getString(R.string.cenz_6);
                break;
            case CENZ_12:
                cenz = textView.getContext().getString(R.string.cenz_12);
                break;
            case CENZ_16:
                cenz = textView.getContext().getString(R.string.cenz_16);
                break;
            case CENZ_18:
                cenz = textView.getContext().getString(R.string.cenz_18);
                break;
            default:
                return;
        }
        appendCenzToEnd(textView, cenz);
    }

    /**
     * Appends the rating after the current text and styles only the appended range. For example,
     * existing text of 5 chars plus a 3-char rating gives length 8, so the spans cover 5 to 8.
     */
    private static void appendCenzToEnd(TextView textView, String cenz) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        //noinspection ResultOfMethodCallIgnored
        spannable.append(textView.getText()).append(cenz);

        int startIndex = spannable.length() - cenz.length();
        int endIndex = spannable.length();

        Typeface typeface = ResourcesCompat.getFont(textView.getContext(), R.font.pt_sans_bold);
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(typeface);
        SuperscriptSpan superscriptSpan = new SuperscriptSpan();
        // Shrinks the rating to 55% of the surrounding text size; together with the superscript it
        // sits raised and small.
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.55f);

        // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the range from
        // inheriting these styles.
        spannable.setSpan(typefaceSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(relativeSizeSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(superscriptSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The view's text is replaced by the spanned copy. Calling processCenz again on the same
        // view appends the rating a second time.
        textView.setText(spannable);
    }

    public static int getDefaultTabletFragmentWidth() {
        calculateTabletFragmentWidth();
        return defaultTabletFragmentWidth;
    }

    public static int getConcreteTabletFragmentWidth() {
        calculateTabletFragmentWidth();
        return concreteTabletFragmentWidth;
    }

    /**
     * Always bases the widths on the longer screen side, so the results are the same in both
     * orientations. For example, 1920x1200 gives (int)(1920*0.33)=633 and 960, and 1200x1920 gives
     * the same. A square screen takes the portrait branch.
     */
    private static void calculateTabletFragmentWidth() {
        WindowManager wm = (WindowManager) App.getInst().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        if (point.x > point.y) {
            // landscape
            defaultTabletFragmentWidth = (int) (point.x * 0.33);
            concreteTabletFragmentWidth = (int) (point.x * 0.5);
        } else {
            // portrait
            defaultTabletFragmentWidth = (int) (point.y * 0.33);
            concreteTabletFragmentWidth = (int) (point.y * 0.5);
        }
    }

    /**
     * getRealMetrics reports the full physical display, including system decoration areas, unlike
     * getSize used elsewhere here. The left menu's pixel width is then subtracted. For example,
     * 1920 - 240 = 1680.
     */
    public static int getContentFullWidth() {
        Context context = App.getInst();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);

        int menuSize = context.getResources().getDimensionPixelSize(R.dimen.menu_left_lite_width);

        return metrics.widthPixels - menuSize;
    }

    /**
     * Открывает веб-страницу, обрабатывая исключение
     * (например, если приложения, требуемого для открытия ссылки нет на устройстве).
     * Параметр {@code context} может быть любой из наследников {@link Context};
     * для не-activity контекста добавляется флаг новой задачи.
     *
     * @deprecated
     */
    @SuppressWarnings("DeprecatedIsStillUsed")
    @Deprecated
    public static void openWebPage(Context context, String url, String screenName) {
        // A null or empty url does nothing, and no analytics event is sent.
        if (url == null || url.isEmpty()) return;

        Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new OpenLink(screenName, url));

        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. An
        // Activity context keeps the browser in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            L.e(ex);
        }
    }

    /**
     * Returns a new Point on each call, so callers may modify it. getSize gives the area available
     * to the app, which can be smaller than the real metrics.
     */
    public static Point getScreenSize() {
        Context context = App.getInst();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    /**
     * The id the backend knows this installation by, the same one the sign-in requests send.
     */
    public static String getDeviceId() {
        return new DeviceUtils().getDeviceId();
    }

    /**
     * Returns false when there is no active network, and also when one exists but is not
     * connected.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) App.getInst().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * oid must be non-null. For eid 1 or 901 it must be an NtNews, and for 301 to 303 an NtVideo,
     * or the cast throws ClassCastException.
     */
    public static void toComments(FragmentHelper fh, BaseFragment bf, NtObject oid) {

        L.e("toComments, eid ", oid.getEid(), ", id ", oid.getId());
        Bundle args = new Bundle();
        args.putLong("eid", oid.getEid());
        args.putLong("oid", oid.getId());
        // дополнительная инфа для отображения пользователю и шеринга
        switch ((int) oid.getEid()) {
            case 1:
            case 901:
                NtNews ntNews = (NtNews) oid;
                args.putString("title", ntNews.getTitle());
                args.putString("key_ts", TimeUtils.unixToNews(ntNews.getTs()));
                args.putString("parent_screen_name", ntNews.getScreenName());
                args.putString("share_link", ntNews.getShareLink());
                break;
            case 301:
            case 302:
            case 303:
                NtVideo ntVideo = (NtVideo) oid;
                args.putString("title", ntVideo.getTitle());
                args.putString("key_ts", TimeUtils.unixToNews(ntVideo.getTs()));
                args.putString("parent_screen_name", ntVideo.getScreenName());
                args.putString("share_link", ntVideo.getShareLink());
                break;
            default:
                break;
        }
        fh.openScreen(bf, Screen.COMMENT_LIST, args);
    }
}
