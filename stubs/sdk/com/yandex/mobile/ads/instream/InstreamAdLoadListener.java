package com.yandex.mobile.ads.instream;

/**
 * Stand-in for the Yandex Mobile Ads instream SDK (no registry serves it): the result of a load.
 */
public interface InstreamAdLoadListener {

    void onInstreamAdLoaded(InstreamAd instreamAd);

    void onInstreamAdFailedToLoad(String reason);
}
