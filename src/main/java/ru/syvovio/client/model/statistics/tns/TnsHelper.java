/*
 * Sends measurement pings by filling named placeholders in URL templates with String.replace and
 * issuing a GET through a Retrofit API that receives the full URL on every call. init fetches the
 * advertising id on an io thread, stores it in the shared static field, then sends the app-start
 * ping from the main thread. startVideo and videoHertbeat read that same field, so calls made
 * before init finishes use the default id. Each request runs on the io scheduler, and failures,
 * including exceptions while building a URL, are only logged.
 */
package ru.syvovio.client.model.statistics.tns;

import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

import ru.syvovio.client.common.App;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TnsHelper {

    /**
     * Placeholders DeviceType, AndroidDeviceID, AdvertisingID, AccountName and TmsecName are
     * swapped out by startApp and startVideo, which differ only in the TmsecName value.
     */
    private static final String TNS_EVENT_URL = "http://www.tns-counter.ru/V13a**dvtp:DeviceType:adid:AndroidDeviceID:advid:AdvertisingID**AccountName/ru/UTF-8/tmsec=TmsecName/";

    /**
     * videoHertbeat swaps out every capitalised placeholder word here.
     */
    private static final String TNS_PLAYER_URL = "http://www.tns-counter.ru/V13a**catid:CatID:vcid:VcID:vcver:VcVersion:fts:FTS:vts:VTS:evtp:EventType:dvtp:DeviceType:adid:AndroidDeviceID:app:ApplicationID**AccountName/ru/UTF-8/tmsec=TmsecName/";

    // <catid> ид проекта
    // <vcid> ид видео
    // <vcver> версия видео
    // <fts> ид сессии просмотра
    // <vts> метка времени с точностью до секунд
    // <evtp> 1 старт для live; 2 heartbeat
    // <dvtp> тип девайса
    // <adid> ид девайса пользователя
    // <app> идентификатор нашего приложения(пакета)

    private static final TnsApi TNS_API = createApi();

    /**
     * Read once when the class loads, like TNS_API.
     */
    private static final String DEVICE_ID = Utils.getDeviceId();

    /**
     * Written by init on an io thread and read by every later ping; it keeps the default value
     * until the advertising id lookup completes.
     */
    private static String ADVERTISING_ID = "00000000-0000-0000-0000-000000000000";

    public static void init() {
        // subscribeOn moves both the blocking lookup and the map step onto io, and observeOn hands
        // the value to the main thread before startApp runs.
        Single.fromCallable(TnsHelper::getAdvertisingID)
                .map(s -> {
                    ADVERTISING_ID = s;
                    return s;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> startApp());
    }

    private static void startApp() {
        try {
            final String tnsUrl = TNS_EVENT_URL
                    .replace("DeviceType", "3")
                    .replace("AndroidDeviceID", DEVICE_ID)
                    .replace("AdvertisingID", ADVERTISING_ID)
                    .replace("AccountName", "ntv_mobile")
                    .replace("TmsecName", "ntv_app");
            L.e("tns start app: ", tnsUrl);
            heartbeatApi(tnsUrl)
                    .subscribe(v -> {}, L::e);
        } catch (Exception e) {
            L.e(e);
        }
    }

    public static void startVideo() {
        try {
            final String tnsUrl = TNS_EVENT_URL
                    .replace("DeviceType", "3")
                    .replace("AndroidDeviceID", DEVICE_ID)
                    .replace("AdvertisingID", ADVERTISING_ID)
                    .replace("AccountName", "ntv_mobile")
                    .replace("TmsecName", "ntv_appvs");
            L.e("tns start video: ", tnsUrl);
            heartbeatApi(tnsUrl)
                    .subscribe(v -> {}, L::e);
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * videoTnsString must hold at least three colon-separated parts. For example, "12:345:1" gives
     * CatID 12, VcID 345 and VcVersion 1. Null or empty input sends nothing. Fewer parts throw
     * ArrayIndexOutOfBoundsException, which the catch logs.
     */
    public static void videoHertbeat(String videoTnsString, boolean isLive, long fts) {
        try {
            if (!TextUtils.isEmpty(videoTnsString)) {
                final String[] split = videoTnsString.split(":");
                final String catId = split[0];
                final String vcId = split[1];
                final String vcVer = split[2];
                final String tnsUrl = TNS_PLAYER_URL
                        .replace("CatID", catId)
                        .replace("VcID", vcId)
                        .replace("VcVersion", vcVer)
                        .replace("FTS", String.valueOf(fts))
                        .replace("VTS", String.valueOf(System.currentTimeMillis() / 1000))
                        .replace("EventType", String.valueOf(isLive ? 1 : 2))
                        .replace("DeviceType", "3")
                        .replace("AndroidDeviceID", DEVICE_ID)
                        .replace("ApplicationID", "ru.syvovio.client")
                        .replace("AccountName", "ntv_heart")
                        .replace("TmsecName", "ntv_heartbeat");
                L.e("tns heartbeat: ", tnsUrl);
                heartbeatApi(tnsUrl)
                        .subscribe(v -> {}, L::e);
            }
        } catch (Exception e) {
            L.e(e);
        }
    }

    private static TnsApi createApi() {
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient().newBuilder().build())
                .baseUrl("http://example.com/")
                .build()
                .create(TnsApi.class);
    }

    public interface TnsApi {
        @GET Single<Void> heartbeat(@Url String url);
    }

    /**
     * Falls back to the default id when the user limits ad tracking or when any of the three
     * caught exceptions occurs. The lookup blocks, so init runs it off the main thread.
     */
    private static String getAdvertisingID() {
        String id = "00000000-0000-0000-0000-000000000000";
        try {
            final AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(App.getInst());
            if (!adInfo.isLimitAdTrackingEnabled()) {
                id = adInfo.getId();
            }
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            L.e(e);
        }
        return id;
    }

    /**
     * Callers subscribe with an empty success action and a logging error action, so the response
     * body is ignored.
     */
    private static Single<Void> heartbeatApi(String url) {
        return TNS_API.heartbeat(url)
                .subscribeOn(Schedulers.io());
    }
}
