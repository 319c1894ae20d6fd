/*
 * Posts notifications through the system NotificationManager. Alarm and push notifications open
 * the phone or tablet main activity with a URI as intent data, and notify and cancel let other
 * code post its own notifications. New ids come from one pre-incremented counter, mCurrentId, so
 * they start at 1 and each auto-assigned notification adds a new entry instead of replacing an
 * earlier one.
 */
package ru.syvovio.client.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.hippoapp.asyncmvp.core.Presenter;

import java.net.URLDecoder;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.activities.ActivityMainPhone;
import ru.syvovio.client.ui.activities.ActivityMainTablet;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

public class NotificationHelper {

    public static final int NOTIFICATION_ID_INVALID = -1;

    public static final NotificationHelper instance = new NotificationHelper();
    private NotificationManager mNotificationManager;
    /**
     * Shared by all three posting methods and never reset within a process.
     */
    private int mCurrentId = 0;

    private NotificationHelper() {
        mNotificationManager = (NotificationManager) Presenter.getInst().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void createAlarmNotification(String title, String uri) {
        Context c = Presenter.getInst().getApplicationContext();
        Intent notificationIntent = new Intent(c, Utils.isTablet() ? ActivityMainTablet.class : ActivityMainPhone.class);
        notificationIntent.setData(Uri.parse(uri));
        // CLEAR_TOP with SINGLE_TOP delivers the intent to a running main activity instead of
        // stacking a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0, PendingIntents are matched by target class and data, so posting
        // again with the same URI cancels the earlier PendingIntent and creates a new one.
        NotificationCompat.Builder nb = new NotificationCompat.Builder(c)
                .setSmallIcon(R.drawable.ic_stat_push_)
                .setAutoCancel(true)
                .setTicker(title)
                .setContentText(title)
                .setContentIntent(PendingIntent.getActivity(c, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT))
                .setWhen(System.currentTimeMillis())
                .setContentTitle(c.getString(R.string.app_name))
                .setDefaults(Notification.DEFAULT_ALL);

        // Below API 21 the small icon from the chain is replaced by the launcher icon; from 21 on
        // the launcher bitmap becomes the large icon and the small icon gets an accent color.
        if (Build.VERSION.SDK_INT<21) {
            nb.setSmallIcon(R.drawable.ic_launcher);
        } else {
            nb.setLargeIcon(((BitmapDrawable)Presenter.getInst().getApplicationContext().getResources().getDrawable(R.drawable.ic_launcher)).getBitmap())
                    .setSmallIcon(R.drawable.ic_stat_push_)
                    .setColor(Color.parseColor("#27c942"));
        }
        Notification notification = nb.build();
        mNotificationManager.notify(++mCurrentId, notification);
    }

    public void createPushNotification(Bundle b) {
        String title, uri;
        try {
            // The title is URL-decoded as UTF-8; for example, "a+b%21" becomes "a b!". Any
            // exception while reading or decoding is logged and ends the method without a
            // notification.
            title = URLDecoder.decode(b.getString("title"),"UTF-8");
            uri = b.getString("href");
        } catch (Exception e) {
            L.e("error", e);
            return;
        }

        Context c = Presenter.getInst().getApplicationContext();
        Intent notificationIntent = new Intent(c, Utils.isTablet() ? ActivityMainTablet.class : ActivityMainPhone.class);
        // Without an href the intent carries no data, so the activity opens with no URI.
        if (uri != null) notificationIntent.setData(Uri.parse(uri));
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NotificationCompat.Builder nb = new NotificationCompat.Builder(c)
                .setPriority(0)
                .setAutoCancel(true)
                .setTicker(title)
                .setContentText(title)
                .setContentIntent(PendingIntent.getActivity(c, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT))
                .setWhen(System.currentTimeMillis())
                .setContentTitle(c.getString(R.string.app_name))
                .setDefaults(Notification.DEFAULT_ALL);

        if (Build.VERSION.SDK_INT<21) {
            nb.setSmallIcon(R.drawable.ic_launcher);
        } else {
            nb.setLargeIcon(((BitmapDrawable)Presenter.getInst().getApplicationContext().getResources().getDrawable(R.drawable.ic_launcher)).getBitmap())
                    .setSmallIcon(R.drawable.ic_stat_push_)
                    .setColor(Color.parseColor("#27c942"));
        }
        Notification notification = nb.build();
        mNotificationManager.notify(++mCurrentId, notification);
    }

    public int notify(Notification notification, int id) {
        // NOTIFICATION_ID_INVALID (-1) takes the next counter value, and any other id is used as
        // given. The returned id lets the caller update or cancel the notification later.
        if (id==NOTIFICATION_ID_INVALID) id = ++mCurrentId;
        mNotificationManager.notify(id, notification);
        return id;
    }

    public void cancel(int id) {
        // The invalid id is ignored, so a caller that never posted can pass -1 safely to the
        // method.
        if (id!=NOTIFICATION_ID_INVALID) mNotificationManager.cancel(id);
    }

}
