/*
 * All state is static for the whole process. initTracker only records the key and logs the
 * package, and setDebugMode only chooses between a detailed and a short log line.
 */
package com.my.tracker;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the MyTracker analytics SDK, which no registry serves: it keeps the events it is
 * given in memory and logs them; nothing is sent anywhere.
 */
public final class MyTracker {

    private static final String TAG = "MyTracker";

    /** One tracked event as the app handed it over. */
    public static final class TrackedEvent {
        public final String name;
        public final Map<String, String> params;

        TrackedEvent(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }
    }

    private static final MyTrackerConfig trackerConfig = new MyTrackerConfig();
    private static final List<TrackedEvent> trackedEvents = Collections.synchronizedList(new ArrayList<>());
    private static boolean debugMode;
    private static String sdkKey;

    private MyTracker() {
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static MyTrackerConfig getTrackerConfig() {
        return trackerConfig;
    }

    public static void initTracker(String key, Application application) {
        sdkKey = key;
        Log.i(TAG, "initialised for " + application.getPackageName());
    }

    /** Events before initTracker are dropped, as the SDK does. */
    public static void trackEvent(String name, Map<String, String> params) {
        if (sdkKey == null) {
            Log.w(TAG, "event " + name + " before initTracker, dropped");
            return;
        }
        trackedEvents.add(new TrackedEvent(name, params));
        if (debugMode) {
            Log.d(TAG, "event " + name + " " + params);
        } else {
            Log.i(TAG, "event " + name);
        }
    }

    /** The events kept so far, oldest first. */
    public static List<TrackedEvent> getTrackedEvents() {
        synchronized (trackedEvents) {
            return new ArrayList<>(trackedEvents);
        }
    }
}
