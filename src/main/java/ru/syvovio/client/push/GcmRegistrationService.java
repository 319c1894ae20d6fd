/*
 * Obtains a GCM token on the IntentService worker thread and registers it with the backend only
 * when it differs from the one already stored. The token is saved through DeviceUuid only after
 * the server accepts it. A failed upload therefore leaves the old value in place, and the next
 * start tries again. start is the entry point and skips everything when Play Services is
 * unavailable.
 */
package ru.syvovio.client.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import ru.syvovio.client.R;
import ru.syvovio.client.common.network.NtFacade;
import ru.syvovio.client.common.utils.L;
import ru.syvovio.client.model.DeviceUuid;
import ru.syvovio.client.utils.Utils;

public class GcmRegistrationService extends IntentService {

    private static final String WORKER_THREAD_NAME = "gcm_registration_service";

    public static void start(@NonNull Context context) {
        // Without Play Services the token request cannot succeed, so the service is not started at
        // all.
        if(Utils.checkPlayServices(context)) {
            Intent intent = new Intent(context, GcmRegistrationService.class);
            context.startService(intent);
        }
    }

    public GcmRegistrationService() {
        super(WORKER_THREAD_NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        InstanceID instanceID = InstanceID.getInstance(this);
        String token;
        try {
            token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        } catch (IOException e) {
            L.e("Error obtaining GCM token", e);
            return;
        }

        L.e("GCM Registration Token obtained");
        // Skipping an unchanged token avoids re-registering the same device on every start.
        if(checkToken(token)) {
            sendRegistrationToServer(token);
        }
    }

    /**
     * True when nothing is stored yet, or when a non-null fresh token differs from the stored one.
     * If nothing is stored, even a null fresh token returns true.
     */
    private boolean checkToken(String freshToken) {
        String token = DeviceUuid.get();
        return (token == null || (freshToken != null && ! token.equals(freshToken)));
    }

    private void sendRegistrationToServer(@NonNull String token) {
        boolean success = NtFacade.gcmRegister(token);

        // Persisting only on success keeps checkToken returning true next time, so a failed
        // registration is retried.
        if(success) {
            DeviceUuid.put(token);
            L.e("Success sending gcm registration to server!");
        } else {
            L.e("NOT SUCCESS sending gcm registration to server!");
        }
    }

}
