package com.yandex.mobile.ads.instream.inroll;

import android.content.Context;
import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdBreakQueue;
import com.yandex.mobile.ads.video.playback.model.VideoAd;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Yandex Mobile Ads instream SDK (no registry serves it): turns the ad breaks of a
 * loaded ad into inrolls that the app places in its content itself.
 */
public class InrollQueueProvider {

    private final InstreamAd instreamAd;

    public InrollQueueProvider(Context context, InstreamAd instreamAd) {
        this.instreamAd = instreamAd;
    }

    public InstreamAdBreakQueue<Inroll> getQueue() {
        List<Inroll> inrolls = new ArrayList<>();
        for (List<VideoAd> ads : instreamAd.getAdBreaks()) {
            inrolls.add(new Inroll(ads));
        }
        return new InstreamAdBreakQueue<>(inrolls);
    }
}
