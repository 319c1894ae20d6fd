/*
 * A singleton that keeps the logged-in profile in DbClient and tells the server about login and
 * logout for this device's push id. processRegistration fetches the profile for a token and stores
 * it. It then starts TaskOnLogin, which reads the stored token back, so storing must come first.
 * processSubsResponce logs the user out on an invalid token and otherwise stores a refreshed
 * token. A stored profile without a token is treated as logged out everywhere.
 */
package ru.syvovio.client.social;

import android.os.AsyncTask;
import android.support.annotation.Nullable;

import ru.syvovio.client.common.network.NtFacade;
import ru.syvovio.client.common.network.value.NtMe;
import ru.syvovio.client.common.network.value.NtProfileInfo;
import ru.syvovio.client.common.network.value.NtStatus;
import ru.syvovio.client.common.network.value.NtSubsResponse;
import ru.syvovio.client.common.network.value.NtToken;
import ru.syvovio.client.common.utils.L;
import ru.syvovio.client.model.DbClient;
import ru.syvovio.client.model.DeviceUuid;

public class SocialManager {
	
	/**
	 * Reads the token when it runs, so it relies on the profile having been stored before execute.
	 */
	private class TaskOnLogin extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
            NtFacade.subscriptionOnLogin(getCurrentProfileToken(), DeviceUuid.get());
            return null;
		}
	}

    private class TaskOnLogout extends AsyncTask<Void, Void, Void> {
        // Read when the task is created, before the stored profile is removed.
        private final String mToken = getCurrentProfileToken();

        @Override
        protected Void doInBackground(Void... params) {
            NtFacade.subscriptionOnLogout(mToken, DeviceUuid.get());
            return null;
        }
    }


	/**
	 * Created eagerly, so getInst never returns null.
	 */
	private final static SocialManager sInstance = new SocialManager();
	
	private SocialManager() {}
	
	public static SocialManager getInst() {
		return sInstance;
	}
	
	/**
	 * Runs on a new thread, and the listener is called on that thread. A response with no profile,
	 * no token object or no token string counts as failure and stores nothing.
	 */
	public void processRegistration(String token, OnCheckRegistrationListener listener) {
		new Thread(() -> {
			NtMe me = NtFacade.getMe(token);
			if ((me == null) || (me.getToken() == null) || (me.getToken().getToken() == null)) {
				listener.onRegistrationComplete(false);
			}
			else {
				L.e("put me  = " + DbClient.instance.putMe(me));
				new TaskOnLogin().execute();
				listener.onRegistrationComplete(true);
			}
		}).start();
	}
	
	/**
	 * Returns false for a null response or an invalid token. In the invalid-token case the user is
	 * also logged out. Otherwise, when the server marks the token as updated and a profile exists,
	 * the new token is saved before returning the response's success flag.
	 */
	public boolean processSubsResponce(@Nullable NtSubsResponse response) {
        if (response == null) {
            return false;
        }
        NtStatus status = response.getStatus();
		if ((status != null) && (status.getCode() == NtStatus.Code.INVALID_TOKEN)) {
			logout();
			return false;
		}
		else {
			NtToken token = response.getToken();
			NtMe currentProfile = getCurrentProfile();
			if ((currentProfile != null) && (token != null) && (token.isUpdated())) {
				currentProfile.setToken(token);
				DbClient.instance.putMe(currentProfile);
			}
		}
        return response.isSuccess();
	}

	public void updateProfile(@Nullable NtProfileInfo profileInfo) {
        L.e("update profile");
		if (profileInfo == null) {
			return;
		}
		NtMe currentProfile = getCurrentProfile();
		if (currentProfile == null) {
			return;
		}
		currentProfile.setInfo(profileInfo);
		DbClient.instance.putMe(currentProfile);
	}

	@Nullable
	public NtMe getCurrentProfile() {
		NtMe me = DbClient.instance.getMe();
		// A stored profile with no token is reported as absent, which also makes isAuthorised
		// false.
		if ((me != null) && (me.getToken() == null)) {
			me = null;
		}
		return me;
	}

	@Nullable
	public String getCurrentProfileToken() {
		NtMe currentProfile = getCurrentProfile();
		if (currentProfile == null) {
			return null;
		}
		if (currentProfile.getToken() == null) {
			return null;
		}
		return currentProfile.getToken().getToken();
	}

	/**
	 * The task must be built before removeMe. Otherwise getCurrentProfileToken would already
	 * return null, and the server would be sent a null token.
	 */
	public void logout() {
        (new TaskOnLogout()).execute();
		DbClient.instance.removeMe();
	}

	public boolean isAuthorised() {
		return (getCurrentProfile() != null);
	}

	public interface OnCheckRegistrationListener {
		public void onRegistrationComplete(boolean success);
	}
}
