/*
 * Handles callbacks from the GCM client library. Registration ids go to GcmUtils, and an
 * unregistration is forwarded to the server only when GCMRegistrar still records a server
 * registration. Incoming messages become push notifications only while push is enabled in
 * Settings. Errors and deleted-message notices are only logged.
 */
package ru.syvovio.client;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import ru.syvovio.client.dev.BuildConfiguration;
import ru.syvovio.client.model.NotificationHelper;
import ru.syvovio.client.model.Settings;
import ru.syvovio.client.statistics.StatisticHelper;
import ru.syvovio.client.utils.GcmUtils;

public class GCMIntentService extends GCMBaseIntentService {

    public GCMIntentService() {
        // The sender id from BuildConfiguration is handed to the base service, which uses it when
        // registering.
        super(BuildConfiguration.gcmSender);
    }

    @Override
    protected void onRegistered(Context context, String regId) {
        GcmUtils.log("Device registered: regId = " + regId);
        GcmUtils.register(context, regId);
    }

    @Override
    protected void onUnregistered(Context context, String regId) {
        GcmUtils.log("Device unregistered");
        if (GCMRegistrar.isRegisteredOnServer(context)) {
            GcmUtils.unregisterOnServer(context, regId);
        } else {
            GcmUtils.log("Ignoring unregisterOnServer callback");
        }
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        GcmUtils.log("Received message "+intent.getExtras().toString());
        // When push is disabled the message is dropped after logging; otherwise statistics event
        // 104 is sent before the notification is built from the message extras.
        if (Settings.getInst().getPushEnabled()) {
            StatisticHelper.instance.sendEvent(104, null);
            NotificationHelper.instance.createPushNotification(intent.getExtras());
        }
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        GcmUtils.log("Received deleted messages notification");
    }

    @Override
    public void onError(Context context, String errorId) {
        GcmUtils.log("Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        GcmUtils.log("Received recoverable error: " + errorId);
        // Returning the base class result keeps its retry decision unchanged.
        return super.onRecoverableError(context, errorId);
    }


}
