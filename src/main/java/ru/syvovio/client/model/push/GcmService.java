/*
 * Receives Firebase messages, turns their data payload into a notification, and forwards refreshed
 * tokens to GcmRegistrationService. onMessageReceived passes the data map to the parsing overload,
 * which decodes the fields, applies the news-push setting and calls the display overload. The
 * display overload loads the optional image and posts the notification from the loader's callback.
 */
package ru.syvovio.client.model.push;

import android.app.Notification;
import android.net.Uri;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.net.URLDecoder;
import java.util.Map;

import ru.syvovio.client.common.App;
import ru.syvovio.client.common.NotificationHelper;
import ru.syvovio.client.model.Settings;
import ru.syvovio.client.utils.ImageLoader;
import ru.syvovio.client.utils.L;

public class GcmService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String from = message.getFrom();
        Map<String, String> data = message.getData();

        L.e("GCM message received: ", from, " ", data);
        sendNotification(data);
    }

    private void sendNotification(Map<String, String> data) {
        String title, img;
        Uri uri;
        boolean subs;

        // A missing title or href makes the decode or parse throw, so the message is dropped here
        // with only a log line and no notification.
        try {
            title = URLDecoder.decode(data.get("title"), "UTF-8");
            uri = Uri.parse(data.get("href"));
            img = null;
            if (data.containsKey("image")) {
                img = URLDecoder.decode(data.get("image"), "UTF-8");
            }

            String type = data.get("type");
            // For example, a type of subscription or subs_news counts as a subscription push,
            // while a missing type counts as not one.
            subs = type != null && type.startsWith("subs");

            L.e("push", title, uri, type);
        } catch (Exception e) {
            L.e("error", e);
            return;
        }

        L.e("Check push: isSubs = " + subs + "isPushNewsEnabled = " + Settings.getInst().isPushNewsEnabled());
        // subscription pushes are shown even when news pushes are disabled
        if (subs || Settings.getInst().isPushNewsEnabled()) {
            sendNotification(title, uri, img);
        } else {
            L.e("Check push: return");
        }
    }

    private void sendNotification(String title, Uri uri, String img) {
        // The notification is built inside the callback, so it is posted only once the loader
        // reports back; a null bitmap falls back to the text-only layout.
        ImageLoader.OnLoadImageListener listener = bitmap -> {
           Notification n;
            if (bitmap == null) {
                L.e("Notification without image");
                n = NotificationHelper.createPushNotification(this, title, uri);
            } else {
                L.e("Notification with image");
                n = NotificationHelper.createPushNotificationWithImage(this, title, uri, bitmap);
            }
            NotificationHelper.notify(n);
        };

        ImageLoader.loadImage(img, getApplicationContext(), listener);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        L.e("GCM onTokenRefresh");
        GcmRegistrationService.start(App.getInst(), token);
    }
}
