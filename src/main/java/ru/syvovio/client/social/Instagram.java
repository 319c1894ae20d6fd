/*
 * Resolves an Instagram post link into an InstagramValue by calling the public oEmbed endpoint on
 * a new thread. The result or the error is delivered through LoadCallback on that background
 * thread.
 */
package ru.syvovio.client.social;

import org.json.JSONObject;

import ru.syvovio.client.model.network_old.RequestHelper;

public class Instagram {

	public static void loadInstagramMedia(final String link, final LoadCallback loadCallback) {
		// With no callback there is nobody to report to, so no request is made.
		if (loadCallback == null) {
			return;
		}
		if (link == null || link.isEmpty()) {
			loadCallback.failure(new Exception("Instagram link is null or empty!"));
			return;
		}
		Runnable runnable = () -> {
			JSONObject o = RequestHelper.requestToJson("http://api.instagram.com/oembed?url=" + link);
			if (o == null) {
				loadCallback.failure(new Exception());
				return;
			}
			InstagramValue value = new InstagramValue(o);
			// The JSON constructor does not fill thisItemUrl, so the original link is attached
			// here.
			value.thisItemUrl = link;
			loadCallback.success(value);
		};
		new Thread(runnable).start();

	}

	public interface LoadCallback {
		public void success(InstagramValue value);
		public void failure(Exception e);
	}
	
}
