package com.yandex.mobile.ads.instream;

/**
 * Stand-in for the Yandex Mobile Ads instream SDK (no registry serves it): the states of an ad
 * break.
 */
public interface InstreamAdBreakEventListener {

    void onInstreamAdBreakPrepared();

    void onInstreamAdBreakStarted();

    void onInstreamAdBreakCompleted();

    void onInstreamAdBreakError(String reason);
}
