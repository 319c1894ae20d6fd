/*
 * Hands a push registration token to a background job: start enqueues it as an intent extra, and
 * onHandleWork later reads it back, stores it with DeviceUuid.put and then sends it with
 * NtFacade.gcmRegister, in that order.
 */
package ru.syvovio.client.model.push;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import ru.syvovio.client.model.DeviceUuid;
import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

public class GcmRegistrationService extends JobIntentService {

    /**
     * JobIntentService expects one fixed job id per service class, so every enqueue from this
     * class reuses this value.
     */
    private final static int JOB_ID = 1000;

    private static final String EXTRA_TOKEN = "token";

    public static void start(Context context, String token) {
        if (Utils.checkPlayServices(context)) {
            Intent intent = new Intent(context, GcmRegistrationService.class);
            intent.putExtra(EXTRA_TOKEN, token);
            JobIntentService.enqueueWork(context, GcmRegistrationService.class, JOB_ID, intent);
        }
    }

    @Override
    protected void onHandleWork(Intent intent) {
        String token = intent.getStringExtra(EXTRA_TOKEN);

        L.e("GCM Registration Token received");

        DeviceUuid.put(token);

        L.e("Register new GCM token");
        NtFacade.gcmRegister(token);

        L.e("Success sending gcm registration to server!");
    }
}
