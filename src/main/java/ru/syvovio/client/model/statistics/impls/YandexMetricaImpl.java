/*
 * Connects the statistics interface to the static YandexMetrica API. init activates it with the
 * key and turns on automatic activity tracking. The resume and pause hooks are handed straight
 * through, while events keep only their action.
 */
package ru.syvovio.client.model.statistics.impls;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yandex.metrica.YandexMetrica;

import ru.syvovio.client.common.App;

public class YandexMetricaImpl implements StatisticsImpl {

    private static final String API_KEY = "YOUR_YANDEX_METRICA_API_KEY";

    @Override
    public void init(Context context) {
        YandexMetrica.activate(context, API_KEY);
        // Auto tracking is enabled on the application object from App.getInst(), not on the
        // context given to init.
        YandexMetrica.enableActivityAutoTracking(App.getInst());
    }

    @Override
    public void onResumeActivity(@NonNull Activity activity) {
        YandexMetrica.onResumeActivity(activity);
    }

    @Override
    public void onPauseActivity(@NonNull Activity activity) {
        YandexMetrica.onPauseActivity(activity);
    }

    @Override
    public void sendEvent(@NonNull String category, @NonNull String action, @Nullable String label) {
        // Only the action is reported; category and label are dropped.
        YandexMetrica.reportEvent(action);
    }

    @Override
    public void sendScreen(@NonNull String screenName) {
        // do nothing
    }
}
