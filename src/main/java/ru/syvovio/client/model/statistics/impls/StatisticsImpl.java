/*
 * Common contract that each analytics backend implements: a one-time setup with a Context,
 * activity resume and pause hooks, and event and screen reports.
 */
package ru.syvovio.client.model.statistics.impls;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface StatisticsImpl {

    void init(Context context);

    void onResumeActivity(@NonNull Activity activity);

    void onPauseActivity(@NonNull Activity activity);

    /**
     * Only label may be null.
     */
    void sendEvent(@NonNull String category, @NonNull String action, @Nullable String label);

    void sendScreen(@NonNull String screenName);

}
