package com.yandex.metrica;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the old Yandex Metrica SDK's Counter (no registry serves that version), with the
 * members the app calls: it keeps and logs the events and activity sessions it is told of; nothing
 * is sent.
 */
public final class Counter {

    private static Counter instance;

    private final List<String> events = new ArrayList<>();
    private String apiKey;
    private boolean trackLocation = true;
    private Activity resumedActivity;

    private Counter() {
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) instance = new Counter();
    }

    /** The counter; the app may report before initialize, so one is made on first use as well. */
    public static synchronized Counter sharedInstance() {
        if (instance == null) instance = new Counter();
        return instance;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setTrackLocationEnabled(boolean enabled) {
        trackLocation = enabled;
    }

    public void onResumeActivity(Activity activity) {
        resumedActivity = activity;
    }

    public void onPauseActivity(Activity activity) {
        if (resumedActivity == activity) resumedActivity = null;
    }

    public void reportEvent(String event) {
        synchronized (events) {
            events.add(event);
        }
        Log.i("Metrica", "event " + event);
    }

    /** The events reported so far, oldest first. */
    public List<String> getEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }
}
