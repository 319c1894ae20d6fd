/*
 * Connects the preparation and playback of VAST creatives to the ad processing event bus and to
 * VASTHolderView's state. prepareStateCollector maps each PrepareState to a bus event,
 * collectVideoEvents mirrors one view's state into the holder until that view stops, and
 * loadMetaPromise sums up the prepared creatives. All three read holder.adPrepareUseCase, and
 * loadMetaPromise gives the full picture only after preparation has finished.
 */
package ru.valvoro.ctc_android_adsdk.view

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.takeWhile
import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.ctc_android_adsdk.useCases.PrepareState
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.interfaces.adstate.CreativesMeta
import ru.valvoro.interfaces.adstate.NoBannerMeta
import ru.valvoro.models.Ad
import ru.valvoro.models.AdViewState
import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdProcessingEvent

/** Reports the steps of preparing a VAST answer to the ad processing listener. */
internal fun prepareStateCollector(settings: VastSettings, holder: VASTHolderView) = FlowCollector<PrepareState> { state ->
    val bus = settings.adProcessingEventBus ?: return@FlowCollector
    // Each state posts exactly one event, except UnwrapError, which posts both an unwrap error and
    // a general AdError carrying the same AdData.
    when (state) {
        is PrepareState.GotWrapper -> bus.post(AdProcessingEvent.GotWrapperAd(AdData(vastUrl = state.wrapper.referenceUri, vastSessionId = settings.sessionId)))
        is PrepareState.NoBanner -> bus.post(AdProcessingEvent.GotNoBannerWhileUnwrap(AdData(vastUrl = state.url, isNoBanner = true)))
        is PrepareState.UnwrapError -> {
            val adData = AdData(vastUrl = state.url, adTrackingFailedHttpStatus = state.httpStatus)
            bus.post(AdProcessingEvent.GotErrorWhileUnwrap(adData, state.error))
            bus.post(AdProcessingEvent.AdError(adData, state.error))
        }
        is PrepareState.CreativeLoaded -> bus.post(AdProcessingEvent.CreativeLoaded(holder.adPrepareUseCase.mapAdToAdData(state.ad, settings.sessionId)))
        is PrepareState.Prepared -> bus.post(
            AdProcessingEvent.EndProcessingAd(AdData(vastSessionId = settings.sessionId, isNoBanner = state.creativesCount == 0))
        )
    }
}

/**
 * Follows the state of a playing creative into the holder until it stops, then reports the end
 * of the creative.
 */
internal suspend fun collectVideoEvents(adView: AdView, holder: VASTHolderView, ad: Ad.InLine) {
    // takeWhile ends the collection at the first Stopped without forwarding it, so EndPlayingAd is
    // posted before the holder sees Stopped.
    adView.state.takeWhile { it !is AdViewState.Stopped }.collect { holder._state.value = it }
    holder.settings?.adProcessingEventBus?.post(
        AdProcessingEvent.EndPlayingAd(holder.adPrepareUseCase.mapAdToAdData(ad, holder.settings?.sessionId))
    )
    holder._state.value = AdViewState.Stopped
}

/** What the prepared VAST answer holds: its creatives and their total length, or no banner. */
internal suspend fun loadMetaPromise(holder: VASTHolderView): AdMeta {
    // Reads the creatives prepared so far; called before prepareAd finishes, it counts only part
    // of them.
    val views = holder.adPrepareUseCase.creatives.map { it.adView }
    if (views.isEmpty()) return NoBannerMeta
    // Durations are in milliseconds; example: creatives of 15000 and 30000 give CreativesMeta(2,
    // 45000).
    return CreativesMeta(views.size, views.sumOf { it.getAdDuration().toLong() })
}
