/*
 * On a Firebase token refresh, logs the event and restarts GCM registration with App.getInst().
 */
package ru.syvovio.client.model.push;

import com.google.firebase.iid.FirebaseInstanceIdService;

import ru.syvovio.client.common.App;
import ru.syvovio.client.utils.L;

public class IDListenerService extends FirebaseInstanceIdService {

	@Override
	public void onTokenRefresh() {
		L.e("GCM onTokenRefresh");
		GcmRegistrationService.start(App.getInst());
	}
}
