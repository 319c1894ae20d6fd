/*
 * Supplies the options the Cast framework reads when it starts: a receiver application id given as
 * a literal, media options carrying default notification settings, and no extra session providers.
 * Each call to getCastOptions builds new option objects.
 */
package ru.syvovio.client.features.videoplayer.vod;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.Collections;
import java.util.List;

public class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {
        // Built with no settings, so the builder's defaults apply to the media notification.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .build();

        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .build();

        // The receiver id is a fixed string here, so changing the receiver means editing this
        // literal.
        return new CastOptions.Builder()
                .setReceiverApplicationId("CAST_RECEIVER_APP_ID")
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // An empty list adds no session providers beyond those the framework already has.
        return Collections.emptyList();
    }
}
