/*
 * Receives GCM messages and turns their title and href fields into a system notification. A
 * subscription push is always shown. Any other push is shown only when news pushes are enabled in
 * Settings. Each shown notification also sends a statistics event. A message whose fields cannot
 * be read is logged and dropped.
 */
package ru.syvovio.client.push;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import java.net.URLDecoder;

import ru.syvovio.client.common.App;
import ru.syvovio.client.common.NotificationHelper;
import ru.syvovio.client.common.statistics.Action;
import ru.syvovio.client.common.statistics.Category;
import ru.syvovio.client.common.utils.L;
import ru.syvovio.client.model.Settings;

public class GcmService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);

        L.e("GCM message received: ", from, " ", data);
        sendNotification(data);
    }

    private void sendNotification(Bundle data) {
        String message;
        Uri link;
        boolean subscriptionPush;

        // A missing title makes URLDecoder.decode throw, so such messages end up in the catch and
        // are dropped.
        try {
            String title = data.getString("title"); //Be aware Bundle.getString could be null
            message = URLDecoder.decode(title, "UTF-8");
            link = Uri.parse(data.getString("href"));
            String type = data.getString("type");
            // Types starting with "subs" bypass the news-push setting below; a missing type counts
            // as a regular news push.
            subscriptionPush = (type != null && type.startsWith("subs"));
        } catch (Exception e) {
            L.e("error", e);
            return;
        }
        if(subscriptionPush || Settings.getInst().isPushNewsEnabled()) {
            App.getInst().getStatistics().sendEvent(Category.EVENT, Action.GCM_MESSAGE_RECEIVED);
            NotificationHelper.notify(NotificationHelper.createPushNotification(message, link));
        }
    }

}
