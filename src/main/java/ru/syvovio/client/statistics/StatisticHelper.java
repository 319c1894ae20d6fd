/*
 * Routes app analytics to Google Analytics and Yandex Metrica through one shared instance. init
 * must be called first, because it builds the Google tracker; until then every send method sends
 * nothing to either service. Screen, action, event and progress ids are turned into fixed Russian
 * labels by switch statements and sent as Google screen views or events. User actions and integer
 * events are also reported to Metrica. Activity pause and resume are forwarded to Metrica
 * separately.
 */
package ru.syvovio.client.statistics;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.yandex.metrica.Counter;

import ru.syvovio.client.R;
import ru.syvovio.client.dev.BuildConfiguration;
import ru.syvovio.client.utils.Constants;
import ru.syvovio.client.utils.L;

public class StatisticHelper implements Constants {

    /**
     * Ids for sendUserAction; 5 has no constant and no label.
     */
    public static final int USER_ACTION_CREAR_CACHE = 0;
    public static final int USER_ACTION_ADD_FAVORITE = 1;
    public static final int USER_ACTION_DEL_FAVORITE = 2;
    public static final int USER_ACTION_SHOW_BUILDING_STREAM = 3;
    public static final int USER_ACTION_SHOW_LIVESTREAM = 4;
    public static final int USER_ACTION_SHARE = 6;
    public static final int USER_ACTION_CHANGE_FONT_SIZE = 7;
    public static final int USER_ACTION_SET_HOME_TIMELINE_BY_DEFAULT = 8;
    public static final int USER_ACTION_SET_HOME_BY_CATEGORY_BY_DEFAULT = 9;
    public static final int USER_ACTION_OPEN_NOTIFICATION = 10;
    public static final int USER_ACTION_RATE_APP = 11;
    public static final int USER_ACTION_RATE_LATER = 12;
    public static final int USER_ACTION_RATE_DONT_SHOW = 13;
    public static final int USER_ACTION_WIDGET_ADD = 14;
    public static final int USER_ACTION_WIDGET_REMOVE = 15;


    /**
     * Ids for sendVideoProgress, one for each of the 25, 50 and 75 percent labels; they sit apart
     * from the 100-range event ids.
     */
    public static final int VIDEO_PROGRESS_25_PERCENT = 200;
    public static final int VIDEO_PROGRESS_50_PERCENT = 201;
    public static final int VIDEO_PROGRESS_75_PERCENT = 202;

    /**
     * Ids for sendEvent(int); 109 is not assigned.
     */
    public static final int EVENT_PLAYER_ERROR = 100;
    public static final int EVENT_VIEW_VIDEO_START = 101;
    public static final int EVENT_VIEW_VIDEO_END = 102;
    public static final int EVENT_VIEW_VIDEO_BREAK = 103;
    public static final int EVENT_RECIEVE_GCM = 104;
    public static final int EVENT_SHOW_RATE_DIALOG = 105;
    public static final int EVENT_TRYING_LOAD_NATIVE_LIB = 106;
    public static final int EVENT_NATIVE_METHOD_ERROR = 107;
    public static final int EVENT_NATIVE_BAD_INIT = 108;
    public static final int EVENT_LOAD_HOME_STRUCT_ERROR = 110;
    public static final int EVENT_CHROMECAST_ROUTE_SELECTED = 111;
    public static final int EVENT_CHROMECAST_ROUTE_UNSELECTED = 112;
    public static final int EVENT_CHROMECAST_CONNECTED = 113;
    public static final int EVENT_CHROMECAST_SUSPENDED = 114;
    public static final int EVENT_CHROMECAST_PLAY_SUCCESS = 115;
    public static final int EVENT_CHROMECAST_PLAY_ERROR = 116;


    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance, so every caller shares the same tracker state.
     */
    public static final StatisticHelper instance = new StatisticHelper();

    /**
     * Both stay null until init runs; each send method checks mGaTracker and sends nothing while
     * it is null.
     */
    private GoogleAnalytics mGaInstance;
    private Tracker mGaTracker;

    private StatisticHelper(){}


    public void init(Context context){
        L.e("init stat");
        // The null checks let init be called again without replacing the Google instance or
        // tracker. The tracker's settings come from the R.xml.analytics resource.
        if (mGaInstance == null)
            mGaInstance = GoogleAnalytics.getInstance(context);
        if (mGaTracker == null) {
            mGaTracker = mGaInstance.newTracker(R.xml.analytics);
            mGaTracker.enableAdvertisingIdCollection(true);
        }
        // Unlike the Google setup, the Metrica counter is initialized and given its key on every
        // call to init, and location tracking is turned off each time.
        Counter.initialize(context);
        Counter.sharedInstance().setApiKey(BuildConfiguration.yandexMetricaKey);
        Counter.sharedInstance().setTrackLocationEnabled(false);
    }

    public void onStart(){
    }

    public void onStop(){
    }

    /**
     * Pairs with onResume to pass each activity's pause and resume to the Metrica counter.
     */
    public void onPause(Activity activity){
        Counter.sharedInstance().onPauseActivity(activity);
    }

    public void onResume(Activity activity){
        Counter.sharedInstance().onResumeActivity(activity);
    }

    /**
     * Ids 2 to 23 map to screen names. An id without a case, such as 1, 4 or 18, leaves screen
     * null, so no hit is sent. Ids 1 and 4 are the home screens handled by sendHomeScreen.
     */
    public void sendScreen(int screenId){
        String screen = null;
        switch (screenId){
            case 2: screen = "прямой эфир и передачи"; break;
            case 3: screen = "передача подробно"; break;
            case 5: screen = "список новостей"; break;
            case 6: screen = "новость подробно"; break;
            case 7: screen = "список фотогалерей"; break;
            case 8: screen = "фотогалерея подробно"; break;
            case 9: screen = "телепрограмма"; break;
            case 10: screen = "настройки"; break;
            case 11: screen = "список тем"; break;
            case 12: screen = "список видео"; break;
            case 13: screen = "комментарии"; break;
            case 14: screen = "коллектив передачи"; break;
            case 15: screen = "инфо о корреспонденте"; break;
            case 16: screen = "избранное"; break;
            case 17: screen = "поиск"; break;
            case 19: screen = "видеоплеер"; break;
            case 20: screen = "Настройки - Автозагрузка"; break;
            case 23: screen = "текстовая трансляция"; break;
        }
        if (screen != null && mGaTracker != null){
            // The name stays set on the tracker, so later events sent through it carry this screen
            // as well.
            mGaTracker.setScreenName(screen);
            mGaTracker.send(new HitBuilders.AppViewBuilder().build());
        }
        L.e("send screen  = "+screen);
    }

    /**
     * Follows the same flow as sendScreen for the two home screens: ids 1 and 4 are sent, and any
     * other id sends nothing.
     */
    public void sendHomeScreen(int screenId){
        String screen = null;
        switch (screenId){
            case 1: screen = "главное";break;
            case 4: screen = "жизнь";break;
        }
        if (screen != null && mGaTracker != null) {
            mGaTracker.setScreenName(screen);
            mGaTracker.send(new HitBuilders.AppViewBuilder().build());
        }
        L.e("send screen  = "+screen);
    }

    /**
     * Sends a Google event in category UserActions with what as its label, or an empty label when
     * what is null. The same action text is also reported to Metrica. Nothing at all is sent
     * before init.
     */
    public void sendUserAction(int actionId, String what){
        if (mGaTracker != null) {

            // An id without a case keeps this empty string as its action text.
            String action = "";
            switch (actionId) {
                case USER_ACTION_ADD_FAVORITE: action = "добавить в избранное"; break;
                case USER_ACTION_DEL_FAVORITE: action = "удалить из избранного"; break;
                case USER_ACTION_CREAR_CACHE: action = "удалить временные файлы"; break;
                case USER_ACTION_SHARE: action = "расшарить"; break;
                case USER_ACTION_CHANGE_FONT_SIZE: action = "сменить размер шрифта"; break;
                case USER_ACTION_SHOW_BUILDING_STREAM: action =  "смотреть эфир стройки"; break;
                case USER_ACTION_SHOW_LIVESTREAM: action =  "смотреть прямой эфир"; break;
                case USER_ACTION_SET_HOME_TIMELINE_BY_DEFAULT: action =  "жизнь по-дефолту"; break;
                case USER_ACTION_SET_HOME_BY_CATEGORY_BY_DEFAULT : action = "главное по-дефолту"; break;
                case USER_ACTION_OPEN_NOTIFICATION: action = "открыл notification"; break;
                case USER_ACTION_RATE_APP: action = "оценить приложение"; break;
                case USER_ACTION_RATE_LATER: action = "оценить позже"; break;
                case USER_ACTION_RATE_DONT_SHOW: action = "не показывать диалог оценки приложения"; break;
                case USER_ACTION_WIDGET_ADD: action = "виджет добавлен"; break;
                case USER_ACTION_WIDGET_REMOVE: action = "виджет удален"; break;
            }

            if (action != null && mGaTracker != null)
                mGaTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("UserActions")
                        .setAction(action)
                        .setLabel(what == null ? "" : what)
                        .build());
            if (action != null)
                Counter.sharedInstance().reportEvent(action);
            L.e("send user action  = "+action);


        }
    }

    /**
     * Sends a Google event in category Event, always with an empty label, and reports the same
     * event text to Metrica.
     */
    public void sendEvent(int eventId, String what){
        if (mGaTracker != null) {
            String event = "";
            switch (eventId){
                case EVENT_PLAYER_ERROR:  event = "ошибка воспроизведения"; break;
                case EVENT_VIEW_VIDEO_START: event = "начал смотреть видео"; break;
                case EVENT_VIEW_VIDEO_END: event = "закончил смотреть видео"; break;
                case EVENT_VIEW_VIDEO_BREAK: event = "прервал просмотр видео "; break;
                case EVENT_RECIEVE_GCM: event = "получено push-уведомление"; break;
                case EVENT_SHOW_RATE_DIALOG: event = "предложение оценить приложение"; break;
                case EVENT_TRYING_LOAD_NATIVE_LIB: event = "ошибка загрузки нативной библиотеки"; break;
                case EVENT_NATIVE_METHOD_ERROR: event = "ошибка выполнения нативного метода"; break;
                case EVENT_NATIVE_BAD_INIT: event = "неверная native инициализация"; break;
                case EVENT_LOAD_HOME_STRUCT_ERROR: event = "ошибка home_struct"; break;
                case EVENT_CHROMECAST_ROUTE_SELECTED: event = "chromecast route selected"; break;
                case EVENT_CHROMECAST_ROUTE_UNSELECTED: event = "chromecast route unselected"; break;
                case EVENT_CHROMECAST_CONNECTED: event = "chromecast connected"; break;
                case EVENT_CHROMECAST_SUSPENDED: event = "chromecast suspended"; break;
                case EVENT_CHROMECAST_PLAY_SUCCESS: event = "chromecast play success"; break;
                case EVENT_CHROMECAST_PLAY_ERROR: event = "chromecast play error"; break;
            }

            if (event != null && mGaTracker != null)
                mGaTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Event")
                        .setAction(event)
                        .setLabel("")
                        .build());
            if (event != null)
                Counter.sharedInstance().reportEvent(event);

            L.e("send event = " + event);
        }
    }

    /**
     * Free-text event for Google only, filed under Custom events. A null event or a missing
     * tracker sends nothing, and Metrica is never told.
     */
    public void sendEvent(String event){
        if (event != null && mGaTracker != null) {
            mGaTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Custom events")
                    .setAction(event)
                    .setLabel("")
                    .build());
        }
    }

    /**
     * Shares the Event category with sendEvent(int) but goes to Google only; ids outside 200 to
     * 202 keep an empty action text.
     */
    public void sendVideoProgress(int progress){
        if (mGaTracker != null) {
            String event = "";
            switch (progress){
                case VIDEO_PROGRESS_25_PERCENT: event = "просмотрел видео 25%"; break;
                case VIDEO_PROGRESS_50_PERCENT: event = "просмотрел видео 50%"; break;
                case VIDEO_PROGRESS_75_PERCENT: event = "просмотрел видео 75%"; break;
            }

            if (event != null && mGaTracker != null)
                mGaTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Event")
                        .setAction(event)
                        .setLabel("")
                        .build());
            L.e("send video progress = " + event);
        }
    }

    /**
     * Files the host as action and the last path segment as label under the Google app index
     * category; nothing is sent before init.
     */
    public void sendGoogleIndexEvent(String host, String lastPathSegment){
        if (mGaTracker != null)
            mGaTracker.send(new HitBuilders.EventBuilder().setCategory("Google app index")
                            .setAction(host).setLabel(lastPathSegment).build());
    }

}
