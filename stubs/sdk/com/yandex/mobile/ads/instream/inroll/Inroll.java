package com.yandex.mobile.ads.instream.inroll;

import com.yandex.mobile.ads.instream.InstreamAdBreakEventListener;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayer;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayerListener;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdView;
import com.yandex.mobile.ads.instream.player.ad.error.InstreamAdPlayerError;
import com.yandex.mobile.ads.video.playback.model.VideoAd;
import java.util.List;

/**
 * Stand-in for the Yandex Mobile Ads instream SDK (no registry serves it): one ad break that the app
 * shows where it likes. It plays its ads one after another on the InstreamAdPlayer the app gives it
 * and reports the break's states: prepared once the first ad is prepared, started with the first ad,
 * completed after the last ad, error when the player fails.
 */
public class Inroll {

    private final List<VideoAd> ads;
    private InstreamAdBreakEventListener listener;
    private InstreamAdPlayer player;
    private int current;
    private boolean prepared;
    private boolean playing;
    private boolean started;

    Inroll(List<VideoAd> ads) {
        this.ads = ads;
    }

    public void setListener(InstreamAdBreakEventListener listener) {
        this.listener = listener;
    }

    public void prepare(InstreamAdPlayer instreamAdPlayer) {
        player = instreamAdPlayer;
        current = 0;
        prepared = false;
        playing = false;
        started = false;
        if (ads.isEmpty()) {
            if (listener != null) listener.onInstreamAdBreakError("No ads in the break");
            return;
        }
        player.setInstreamAdPlayerListener(playerListener);
        player.prepareAd(ads.get(0));
    }

    public void play(InstreamAdView instreamAdView) {
        if (player == null || playing || current >= ads.size()) return;
        playing = true;
        if (prepared) player.playAd(ads.get(current));
    }

    private void next() {
        current++;
        if (current < ads.size()) {
            player.prepareAd(ads.get(current));
        } else {
            playing = false;
            if (listener != null) listener.onInstreamAdBreakCompleted();
        }
    }

    private final InstreamAdPlayerListener playerListener = new InstreamAdPlayerListener() {
        @Override
        public void onAdPrepared(VideoAd videoAd) {
            if (!prepared) {
                prepared = true;
                if (listener != null) listener.onInstreamAdBreakPrepared();
            }
            if (playing) player.playAd(videoAd);
        }

        @Override
        public void onAdStarted(VideoAd videoAd) {
            if (!started) {
                started = true;
                if (listener != null) listener.onInstreamAdBreakStarted();
            }
        }

        @Override
        public void onAdPaused(VideoAd videoAd) {
        }

        @Override
        public void onAdResumed(VideoAd videoAd) {
        }

        @Override
        public void onAdBufferingStarted(VideoAd videoAd) {
        }

        @Override
        public void onAdBufferingFinished(VideoAd videoAd) {
        }

        @Override
        public void onAdCompleted(VideoAd videoAd) {
            next();
        }

        @Override
        public void onVolumeChanged(VideoAd videoAd, float volume) {
        }

        @Override
        public void onAdStopped(VideoAd videoAd) {
        }

        @Override
        public void onAdSkipped(VideoAd videoAd) {
            next();
        }

        @Override
        public void onError(VideoAd videoAd, InstreamAdPlayerError error) {
            playing = false;
            if (listener != null) listener.onInstreamAdBreakError(String.valueOf(error.getReason()));
        }
    };
}
