package com.yandex.mobile.ads.video.playback.model;

/**
 * Stand-in for the Yandex Mobile Ads instream SDK (no registry serves it): the media file of an ad
 * creative.
 */
public class MediaFile {

    private final String url;

    public MediaFile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
