/*
 * On a token refresh, restarts GcmRegistrationService with the application context, so a new token
 * is fetched and uploaded if it changed.
 */
package ru.syvovio.client.push;

import com.google.android.gms.iid.InstanceIDListenerService;

import ru.syvovio.client.common.App;
import ru.syvovio.client.common.utils.L;

public class IDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh(){
        L.e("GCM onTokenRefresh");
        GcmRegistrationService.start(App.getInst());
    }

}
