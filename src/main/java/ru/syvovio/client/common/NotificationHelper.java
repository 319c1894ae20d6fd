/*
 * Builds high-priority push notifications, then posts, looks up and cancels them through the
 * system NotificationManager. Both builders turn the push link into a tap action: web links open
 * in a viewer, and anything else opens the splash screen. Both post to the one channel that
 * createNotificationChannel registers, which must exist on API 26+ before their notifications
 * show. notify() hands out increasing ids from static state, and the returned id is what cancel(),
 * isNotificationActive() and getNotification() use later.
 */
package ru.syvovio.client.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.net.UriKt;

import java.util.Arrays;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.activities.ActivitySplash;

public class NotificationHelper {
    /**
     * Sentinel meaning no id: notify() returns it for a null notification and treats it as a
     * request to allocate an id, and cancel() ignores it.
     */
    public static final int NOTIFICATION_ID_INVALID = -1;
    private static final String HIGH_PRIORITY_CHANNEL_ID = "high_priority";
    /**
     * Last id handed out by notify(); because it is static in-memory state, numbering starts again
     * at 1 after the process restarts.
     */
    private static int currentId = 0;

    /**
     * Same as createPushNotification, but shows the bitmap as an expanded big picture and stamps
     * the notification with the caller's time in milliseconds instead of the current time.
     */
    public static Notification createPushNotificationWithImage(Context context, String text, String uri, long time, Bitmap bitmap) {
        Intent notificationIntent;
        Uri pushUri = UriKt.toUri(uri);

        if (pushUri.getScheme() != null && (pushUri.getScheme().equals("http") || pushUri.getScheme().equals("https"))) {
            notificationIntent = new Intent("android.intent.action.VIEW", pushUri);
        } else {
            notificationIntent = new Intent(context, ActivitySplash.class);
        }

        notificationIntent.putExtra("from_push", true);
        notificationIntent.setData(pushUri);
        // setFlags replaces every flag already on the intent instead of adding to them.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The request code is always 0, so with FLAG_CANCEL_CURRENT a new PendingIntent whose
        // intent matches an earlier one (same action, data and component) cancels the earlier one;
        // FLAG_IMMUTABLE stops the receiver from filling in or changing the intent.
        PendingIntent contentIntent = PendingIntent
                .getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The null big large icon hides the large icon while the picture is expanded, so only the
        // picture is shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, HIGH_PRIORITY_CHANNEL_ID)
                .setAutoCancel(true)
                .setTicker(text)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap).bigLargeIcon((Bitmap) null))
                .setWhen(time)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentTitle(context.getString(R.string.app_name))
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_EVENT);

        // The launcher icon is rasterized because setLargeIcon is given a Bitmap here; this
        // drawing runs again for every notification built.
        Bitmap bitmapPushIcon = getBitmapFromDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_launcher));

        builder.setColor(context.getResources().getColor(R.color.primary, context.getTheme()))
                .setSmallIcon(R.drawable.ic_stat_push_);
        builder.setLargeIcon(bitmapPushIcon);

        return builder.build();
    }

    public static Notification createPushNotification(Context context, String text, String uri) {
        Intent notificationIntent;
        Uri pushUri = UriKt.toUri(uri);

        if (pushUri.getScheme() != null && (pushUri.getScheme().equals("http") || pushUri.getScheme().equals("https"))) {
            notificationIntent = new Intent("android.intent.action.VIEW", pushUri);
        } else {
            notificationIntent = new Intent(context, ActivitySplash.class);
        }

        notificationIntent.putExtra("from_push", true);
        notificationIntent.setData(pushUri);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent contentIntent = PendingIntent
                .getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // BigTextStyle lets long push text expand past the single collapsed line.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, HIGH_PRIORITY_CHANNEL_ID)
                .setAutoCancel(true)
                .setTicker(text)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(context.getString(R.string.app_name))
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_EVENT);

        Bitmap bitmapPushIcon = getBitmapFromDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_launcher));

        builder.setColor(context.getResources().getColor(R.color.primary, context.getTheme()))
                .setSmallIcon(R.drawable.ic_stat_push_);
        builder.setLargeIcon(bitmapPushIcon);

        return builder.build();
    }

    /**
     * Matches on id alone and ignores tags; the system returns only this app's active
     * notifications.
     */
    public static boolean isNotificationActive(int id) {
        return Arrays.stream(getNotificationManager().getActiveNotifications())
                .anyMatch(sbn -> sbn.getId() == id);
    }

    /**
     * Returns the first active notification with this id, or null when none with that id is
     * showing.
     */
    public static StatusBarNotification getNotification(int id) {
        return Arrays.stream(getNotificationManager().getActiveNotifications())
                .filter(sbn -> sbn.getId() == id)
                .findFirst()
                .orElse(null);
    }

    public static int notify(Notification notification) {
        return notify(notification, NOTIFICATION_ID_INVALID);
    }

    /**
     * Posting with an id that is already on screen replaces that notification;
     * NOTIFICATION_ID_INVALID allocates the next id instead, so successive calls return 1, 2, 3.
     */
    public static int notify(Notification notification, int id) {
        if (notification == null) {
            return NOTIFICATION_ID_INVALID;
        }

        if (id == NOTIFICATION_ID_INVALID) {
            id = ++currentId;
        }

        getNotificationManager().notify(id, notification);
        return id;
    }

    public static void cancel(int id) {
        if (id == NOTIFICATION_ID_INVALID) {
            return;
        }
        getNotificationManager().cancel(id);
    }

    /**
     * The manager is fetched on every call from the application instance, so these helpers need no
     * Context argument.
     */
    private static NotificationManager getNotificationManager() {
        return (NotificationManager) App.getInst().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Registers the channel that both builders post to; on API 26+ a notification on a channel
     * that does not exist is not shown, so this has to run before the first notify. Re-creating an
     * existing channel updates its name and description but keeps any importance the user changed.
     */
    static void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Context context = App.getInst();

            NotificationChannel channel = NotificationApiModel.createNotificationChannel(HIGH_PRIORITY_CHANNEL_ID,
                    context.getString(R.string.notification_channel_high_priority_name), NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(context.getString(R.string.notification_channel_high_priority_description));

            getNotificationManager().createNotificationChannel(channel);
        }
    }

    /**
     * Draws the drawable into a new ARGB_8888 bitmap at its intrinsic size; the drawable must
     * report a positive width and height, because createBitmap rejects zero or negative sizes,
     * such as the -1 a plain color drawable reports.
     */
    private static Bitmap getBitmapFromDrawable(Drawable d) {
        Bitmap bitmap = Bitmap.createBitmap(
                d.getIntrinsicWidth(),
                d.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(bitmap);
        // Bounds have to be set before draw, or the drawable paints into an empty rectangle.
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);

        return bitmap;
    }
}
