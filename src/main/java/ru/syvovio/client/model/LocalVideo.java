/*
 * Pairs an NtVideo with a completion flag, both exposed through read-only getters.
 */
package ru.syvovio.client.model;

import ru.syvovio.client.model.network_old.value.nt.NtVideo;

public class LocalVideo {

    private NtVideo ntVideo;
    private boolean isComplete;

    public NtVideo getNtVideo() {
        return ntVideo;
    }

    public boolean isComplete() {
        return isComplete;
    }
}
