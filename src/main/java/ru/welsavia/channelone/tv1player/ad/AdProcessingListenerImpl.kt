/*
 * Relays the ad SDK's processing events for one ad type to the player's ad manager. Each event is
 * turned into tracking data and sent to the manager's statistic tracker, if one is set. Playback
 * start, playback end, errors and overlay clicks are also passed on to the manager's callbacks. A
 * start event also updates the last-shown time for preroll and catch-up preroll. Click, close and
 * skip events are reported for the manager's current ad on an IO coroutine in the manager's scope,
 * while any callback runs at once.
 */
package ru.welsavia.channelone.tv1player.ad

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.util.Loggi

import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdProcessingListener

internal class AdProcessingListenerImpl(
    private val adType: AdType,
    private val adManager: PlayerAdManagerImpl
) : AdProcessingListener() {

    override fun onStartPlayingAd(ad: AdData) {
        Loggi.w("$adType $ad is start playing")
        // Tracking is skipped when no tracker is set, but the callback below still fires.
        adManager.valvoroStatisticTracker?.run {
            creativeStart(AdTrackingMapper.mapAdDataToAdTrackingData(ad, adType))
        }

        // Only the two preroll types record a last-shown time; other types go straight to the
        // callback.
        if (adType == AdType.PREROLL) {
            adManager.updatePrerollLastShowedTime()
        }
        if (adType == AdType.CATCHUP_PREROLL) {
            adManager.updateCatchupPrerollLastShowedTime()
        }

        adManager.callbacks.onStartPlayingAd(ad, adType)
    }

    override fun onEndPlayingAd(ad: AdData) {
        Loggi.d("$adType $ad playing is finished")
        adManager.valvoroStatisticTracker?.run {
            creativeEnd(AdTrackingMapper.mapAdDataToAdTrackingData(ad, adType))
        }

        adManager.callbacks.onEndPlayingAd()
    }

    override fun onEndProcessingAd(ad: AdData) {
        Loggi.d("$adType $ad processing is finished")
        adManager.valvoroStatisticTracker?.run {
            // A null isNoBanner counts as false here and in onGotNoBannerWhileUnwrap.
            adCreativeVastLoaded(AdTrackingMapper.mapAdDataToAdTrackingData(ad, adType), ad.isNoBanner == true)
        }
    }

    override fun onAdError(ad: AdData, error: Throwable) {
        Loggi.w("PlayerAdManager+++", "$adType $ad has error")
        // Errors go through the manager's own trackCreativeError instead of the tracker directly.
        adManager.trackCreativeError(AdTrackingMapper.mapAdDataToAdTrackingData(ad, adType), error)

        adManager.callbacks.onAdError(adType)
    }

    override fun onCreativeLoaded(ad: AdData) {
        adManager.valvoroStatisticTracker?.adCreativeLoaded(AdTrackingMapper.mapAdDataToAdTrackingData(ad, adType))
    }

    override fun onGotNoBannerWhileUnwrap(ad: AdData) {
        Loggi.w("PlayerAdManager+++", "$adType wrapper $ad has nobanner")

        adManager.valvoroStatisticTracker?.run {
            adCreativeVastLoaded(AdTrackingMapper.mapAdDataToAdTrackingData(ad, adType), ad.isNoBanner == true)
        }
    }

    override fun onGotWrapperAd(ad: AdData) {
        Loggi.d("PlayerAdManager+++", "$adType $ad has wrapper")
    }

    override fun onTrackingFailed(ad: AdData, error: Throwable?) {
        adManager.valvoroStatisticTracker?.adTrackingFailed(AdTrackingMapper.mapAdDataToAdTrackingData(ad, adType), error)
    }

    override fun onGoTo() {
        Loggi.d("Click on $adType advert")
        // Tracking is asynchronous, so the overlay callback below may run before it finishes, and
        // currentAd is read only when the coroutine runs.
        adManager.launch(Dispatchers.IO) {
            adManager.valvoroStatisticTracker?.advertClick(
                adManager.mapCurrentAdToAdTrackingData(adManager.currentAd, adType)
            )
        }

        adManager.callbacks.onAdOverlayGoTo()
    }

    override fun onClose() {
        Loggi.d("Click on close $adType advert")
        adManager.launch(Dispatchers.IO) {
            // Closing the overlay is reported as a skip, the same as onSkip.
            adManager.valvoroStatisticTracker?.creativeSkip(
                adManager.mapCurrentAdToAdTrackingData(adManager.currentAd, adType)
            )
        }
    }

    override fun onSkip() {
        Loggi.d("PlayerAdManager+++", "Click on skip $adType advert")
        adManager.launch(Dispatchers.IO) {
            adManager.valvoroStatisticTracker?.creativeSkip(
                adManager.mapCurrentAdToAdTrackingData(adManager.currentAd, adType)
            )
        }
    }
}
