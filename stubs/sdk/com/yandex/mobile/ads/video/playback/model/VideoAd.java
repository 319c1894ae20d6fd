package com.yandex.mobile.ads.video.playback.model;

/**
 * Stand-in for the Yandex Mobile Ads instream SDK (no registry serves it): one video ad of an ad
 * break.
 */
public class VideoAd {

    private final MediaFile mediaFile;

    public VideoAd(MediaFile mediaFile) {
        this.mediaFile = mediaFile;
    }

    public MediaFile getMediaFile() {
        return mediaFile;
    }

    @Override
    public String toString() {
        return "VideoAd(" + mediaFile.getUrl() + ")";
    }
}
