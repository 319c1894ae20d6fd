package com.yandex.mobile.ads.instream;

import com.yandex.mobile.ads.video.playback.model.VideoAd;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Yandex Mobile Ads instream SDK (no registry serves it): a loaded instream ad, that
 * is its ad breaks, each a list of video ads played one after another.
 */
public class InstreamAd {

    private final List<List<VideoAd>> adBreaks;

    public InstreamAd(List<List<VideoAd>> adBreaks) {
        this.adBreaks = Collections.unmodifiableList(adBreaks);
    }

    public List<List<VideoAd>> getAdBreaks() {
        return adBreaks;
    }
}
