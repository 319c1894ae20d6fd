package com.yandex.mobile.ads.instream;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import com.yandex.mobile.ads.video.playback.model.MediaFile;
import com.yandex.mobile.ads.video.playback.model.VideoAd;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;

/**
 * Plain stand-in for the Yandex Mobile Ads instream SDK's loader (an ad service is not rebuilt and no
 * registry serves the SDK). It reaches no ad network: every request is answered on the main thread
 * with one ad break holding one house ad, a one-second silent clip made in memory (a WAV in a data:
 * URI), so the app's ad player, break sequencing and content switching run as with a served ad.
 */
public class InstreamAdLoader {

    static final int HOUSE_AD_SAMPLE_RATE = 8000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InstreamAdLoadListener listener;

    public InstreamAdLoader(Context context) {
    }

    public void setInstreamAdLoadListener(InstreamAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadInstreamAd(Context context, InstreamAdRequestConfiguration configuration) {
        mainHandler.post(() -> {
            InstreamAdLoadListener current = listener;
            if (current == null) return;
            if (configuration.getPageId() == null || configuration.getPageId().isEmpty()) {
                current.onInstreamAdFailedToLoad("Empty page id");
                return;
            }
            VideoAd houseAd = new VideoAd(new MediaFile(houseAdUri()));
            current.onInstreamAdLoaded(
                    new InstreamAd(Collections.singletonList(Collections.singletonList(houseAd))));
        });
    }

    /** A one-second 8 kHz 8-bit mono WAV of silence, as a data: URI. */
    private static String houseAdUri() {
        int samples = HOUSE_AD_SAMPLE_RATE;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(HOUSE_AD_SAMPLE_RATE).putInt(HOUSE_AD_SAMPLE_RATE).putShort((short) 1)
                .putShort((short) 8);
        wav.put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) wav.put((byte) 0x80);
        return "data:audio/wav;base64," + Base64.encodeToString(wav.array(), Base64.NO_WRAP);
    }
}
