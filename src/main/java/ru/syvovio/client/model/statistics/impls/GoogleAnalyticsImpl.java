/*
 * Adapts the statistics interface to Google Analytics. The constructor keeps a tracker id, and
 * init turns that id into a Tracker with exception reporting and automatic activity tracking
 * switched on. The send methods then build hits for that Tracker. init has to run before sendEvent
 * or sendScreen, because mTracker stays null until it does. The two activity hooks do nothing.
 */
package ru.syvovio.client.model.statistics.impls;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsImpl implements StatisticsImpl {

    private String mTrackerId;
    private Tracker mTracker;

    public GoogleAnalyticsImpl(String trackerId) {
        mTrackerId = trackerId;
    }

    @Override
    public void init(Context context) {
        // Google.analytics
        GoogleAnalytics mAnalytics = GoogleAnalytics.getInstance(context);
        mTracker = mAnalytics.newTracker(mTrackerId);
        mTracker.enableExceptionReporting(true);
        mTracker.enableAutoActivityTracking(true);
    }

    @Override
    public void onResumeActivity(@NonNull Activity activity) {

    }

    @Override
    public void onPauseActivity(@NonNull Activity activity) {

    }

    @Override
    public void sendEvent(@NonNull String category, @NonNull String action, @Nullable String label) {
        // build
        final HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action);
        // The label is optional, so a null label leaves the hit without one instead of passing
        // null to the builder.
        if (label != null) {
            builder.setLabel(label);
        }
        // send
        mTracker.send(builder.build());
    }

    @Override
    public void sendScreen(@NonNull String screenName) {
        // set screen name
        mTracker.setScreenName(screenName);
        // send
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }
}
