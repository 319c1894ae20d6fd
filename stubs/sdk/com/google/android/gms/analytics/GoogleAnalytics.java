/*
 * One instance is made lazily; contexts are ignored, and each newTracker returns an unconfigured
 * Tracker.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics v4 of play-services-analytics (its implementation artifact is not
 * served), with the members the app calls: one instance per process that makes trackers.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /** A tracker configured by the given XML resource (the property id is not read here). */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
