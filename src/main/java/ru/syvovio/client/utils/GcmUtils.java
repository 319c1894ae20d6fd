/*
 * Registers the device for push messages with GCM and mirrors that registration on the app's own
 * server through NtFacade. When push is enabled, onCreate either asks GCM for an id or, if the
 * server side is not yet marked, compares the id with the copy stored in preferences. If they
 * differ, it runs register on a background AsyncTask. register retries the server call with a
 * backoff and stores the id on success. unregisterOnServer clears the stored id once the server
 * confirms.
 */
package ru.syvovio.client.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gcm.GCMRegistrar;
import com.hippoapp.asyncmvp.core.PreferencesManager;

import java.util.Random;

import ru.syvovio.client.dev.BuildConfiguration;
import ru.syvovio.client.model.NtFacade;
import ru.syvovio.client.model.Settings;

public class GcmUtils {

	private static final boolean isLog=true;
	private static final int MAX_ATTEMPTS = 2;
	private static final int BACKOFF_MILLI_SECONDS = 2000;
	private static final Random random = new Random();
	
	public static  void log(String msg){
		if ( isLog )
			L.e(msg);
	}
	
	static class TaskRegisterGcm extends AsyncTask<Void, Void, Void> {	    	
	    	private Context mContext;
	    	private String mRegId;
	    	
	    	public TaskRegisterGcm(Context context, String regId) {
	    		mContext = context;
	    		mRegId = regId;
	    	}
	    	
			@Override
			protected Void doInBackground(Void... params) {
				register(mContext, mRegId);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				
			}
	    }
	
	/**
	 * Blocks while it retries, so callers run it off the main thread, as TaskRegisterGcm does. If
	 * the stored id already equals regId, it returns true without any network call.
	 */
	public static boolean register(final Context context, final String regId) {
		String registered_regid=null;
		try{
			// A value of the wrong type under the key is only logged and treated as no stored id.
			registered_regid = PreferencesManager.getInst().get("key_gcm_registered_on_server", (String)null);	
		}catch(ClassCastException ex){
			L.e(ex);
		}
		if (registered_regid == null || !registered_regid.equals(regId)) {
			log("registering device " );
			// The backoff starts between 2000 and 2999 ms, for example 2500. With MAX_ATTEMPTS at
			// 2 there is only one sleep of that length, so the doubling only matters if more
			// attempts are allowed.
			long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
			for (int i = 1; i <= MAX_ATTEMPTS; i++) {
				log("Attempt #" + i + " to register");				
				if(NtFacade.gcmRegister(regId)){
					GCMRegistrar.setRegisteredOnServer(context, true);
					PreferencesManager.getInst().put("key_gcm_registered_on_server", regId);
					return true;
				}
				log("Failed to register on attempt " + i);
				// After the last failed attempt there is no sleep.
				if (i == MAX_ATTEMPTS) {
					break;
				}
				try {
					log("Sleeping for " + backoff + " ms before retry");
					Thread.sleep(backoff);
				} catch (InterruptedException e) {
					log("Thread interrupted: abort remaining retries!");
					// The interrupt flag is set again so that code further up can still see it.
					Thread.currentThread().interrupt();
					return false;
				}
				backoff *= 2; 
			}
			return false;
		} else {
			GCMRegistrar.setRegisteredOnServer(context, true);
			return true;
		}
		
	}

	public static void unregisterOnServer(final Context context, final String regId) {
		log("unregistering device (regId = " + regId + ")");
		if(NtFacade.gcmUnregister(regId)){
			// The stored id is cleared only when the server confirms, so a failed unregister
			// leaves it in place.
			PreferencesManager.getInst().put("key_gcm_registered_on_server", (String)null);
			GCMRegistrar.setRegisteredOnServer(context, false);
		}
	}
	
	public static void onCreate(Context context){
		try{
			GCMRegistrar.checkDevice(context);
			GCMRegistrar.checkManifest(context);
		}catch(UnsupportedOperationException er){
			// A failed device or manifest check is only logged, and registration still goes ahead.
			L.e("error",er);
		}
		
		if(Settings.getInst().getPushEnabled()){				
			final String regId = GCMRegistrar.getRegistrationId(context);
			// An empty id means GCM has not registered the device yet. This branch asks GCM for an
			// id and makes no server call.
			if (regId.equals("")) {				
				GCMRegistrar.register(context,
						BuildConfiguration.gcmSender);
			} else {
				if (!GCMRegistrar.isRegisteredOnServer(context)) {
					String registered_regid = null;
					try{
						registered_regid = PreferencesManager.getInst().get("key_gcm_registered_on_server", (String)null);	
					}catch(ClassCastException ex){
						L.e(ex);
					}
					// A stored id counts as registered on the server only if it equals regId.
					if(registered_regid == null || !registered_regid.equals(regId)){
						new TaskRegisterGcm(context, regId).execute();
					}else{
						GCMRegistrar.setRegisteredOnServer(context, true);
					}
				}
			}
		}
	}
	
	public static void unregister(Context context){
		final String regId = GCMRegistrar.getRegistrationId(context);
		// GCM unregister is skipped when no id exists.
		if (!regId.equals("")){
			GCMRegistrar.unregister(context);
		}
		
	}
	
	public static void onDestroy(Context context){
		try{	
			GCMRegistrar.onDestroy(context);
		}catch (Exception er){
			L.e("error",er);
		}
	}

}
