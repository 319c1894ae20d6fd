/*
 * Passes init and the activity resume and pause hooks straight to the static MyTracker API. init
 * creates the tracker with the key and then initialises it. Resume is reported as an activity
 * start and pause as an activity stop.
 */
package ru.syvovio.client.model.statistics.impls;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.tracker.MyTracker;

public class MyTrackerImpl implements StatisticsImpl {

    private static final String API_KEY = "YOUR_MYTRACKER_API_KEY";

    @Override
    public void init(Context context) {
        MyTracker.createTracker(API_KEY, context);
        MyTracker.initTracker();
    }

    @Override
    public void onResumeActivity(@NonNull Activity activity) {
        // The resume hook maps to the tracker's start call, and onPauseActivity below maps to its
        // stop call, so the two must be called in pairs per activity.
        MyTracker.onStartActivity(activity);
    }

    @Override
    public void onPauseActivity(@NonNull Activity activity) {
        MyTracker.onStopActivity(activity);
    }

    @Override
    public void sendEvent(@NonNull String category, @NonNull String action, @Nullable String label) {
        // todo
    }

    @Override
    public void sendScreen(@NonNull String screenName) {
        // todo
    }
}
