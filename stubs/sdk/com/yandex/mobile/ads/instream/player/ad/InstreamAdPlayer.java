package com.yandex.mobile.ads.instream.player.ad;

import com.yandex.mobile.ads.video.playback.model.VideoAd;

/**
 * Stand-in for the Yandex Mobile Ads instream SDK (no registry serves it): the player the app hands
 * to an ad break; the break drives it through these calls.
 */
public interface InstreamAdPlayer {

    void prepareAd(VideoAd videoAd);

    void playAd(VideoAd videoAd);

    void pauseAd(VideoAd videoAd);

    void resumeAd(VideoAd videoAd);

    void stopAd(VideoAd videoAd);

    void skipAd(VideoAd videoAd);

    void setVolume(VideoAd videoAd, float volume);

    float getVolume(VideoAd videoAd);

    void releaseAd(VideoAd videoAd);

    void setInstreamAdPlayerListener(InstreamAdPlayerListener instreamAdPlayerListener);

    long getAdDuration(VideoAd videoAd);

    long getAdPosition(VideoAd videoAd);

    boolean isPlayingAd(VideoAd videoAd);
}
