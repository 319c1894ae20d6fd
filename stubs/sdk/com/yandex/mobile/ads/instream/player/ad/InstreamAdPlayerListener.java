package com.yandex.mobile.ads.instream.player.ad;

import com.yandex.mobile.ads.instream.player.ad.error.InstreamAdPlayerError;
import com.yandex.mobile.ads.video.playback.model.VideoAd;

/**
 * Stand-in for the Yandex Mobile Ads instream SDK (no registry serves it): the events an
 * InstreamAdPlayer reports back to the ad break.
 */
public interface InstreamAdPlayerListener {

    void onAdPrepared(VideoAd videoAd);

    void onAdStarted(VideoAd videoAd);

    void onAdPaused(VideoAd videoAd);

    void onAdResumed(VideoAd videoAd);

    void onAdBufferingStarted(VideoAd videoAd);

    void onAdBufferingFinished(VideoAd videoAd);

    void onAdCompleted(VideoAd videoAd);

    void onVolumeChanged(VideoAd videoAd, float volume);

    void onAdStopped(VideoAd videoAd);

    void onAdSkipped(VideoAd videoAd);

    void onError(VideoAd videoAd, InstreamAdPlayerError error);
}
