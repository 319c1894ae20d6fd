package com.yandex.mobile.ads.instream;

import java.util.ArrayDeque;
import java.util.Collection;

/**
 * Stand-in for the Yandex Mobile Ads instream SDK (no registry serves it): the ad breaks of a loaded
 * ad that are still to be shown, in order.
 */
public class InstreamAdBreakQueue<T> {

    private final ArrayDeque<T> breaks;

    public InstreamAdBreakQueue(Collection<T> breaks) {
        this.breaks = new ArrayDeque<>(breaks);
    }

    public int getCount() {
        return breaks.size();
    }

    /** Takes the next break, or null when none is left. */
    public T poll() {
        return breaks.poll();
    }
}
