/*
 * Static wrappers that only construct notification channel and channel group objects;
 * NotificationHelper calls the channel one behind an API 26 check, because these platform classes
 * exist only from that level on.
 */
package ru.syvovio.client.common;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;

public final class NotificationApiModel {

    public static void unusedA() {
    }

    public static void unusedB() {
    }

    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    public static NotificationChannelGroup createNotificationChannelGroup(String id, CharSequence name) {
        return new NotificationChannelGroup(id, name);
    }
}
