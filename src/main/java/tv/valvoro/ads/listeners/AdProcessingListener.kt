/*
 * Carries per-ad processing events from the ad SDK to the host. Each listener callback has a
 * matching event class, and AdProcessingEventBus posts events to the main thread and turns each
 * one back into its callback with its data.
 */
package tv.valvoro.ads.listeners

import tv.valvoro.ads.entries.AdData

/** What happens to the ads of a slot, from loading to the end of each creative. All optional. */
abstract class AdProcessingListener {
    /**
     * Every callback has an empty default, so a subclass overrides only the ones it needs.
     */
    open fun onStartPlayingAd(ad: AdData) {}
    open fun onEndPlayingAd(ad: AdData) {}

    /** The ad request was answered and processed: with creatives, or with none ([AdData.isNoBanner]). */
    open fun onEndProcessingAd(ad: AdData) {}
    open fun onAdError(ad: AdData, error: Throwable) {}
    open fun onCreativeLoaded(ad: AdData) {}
    open fun onGotWrapperAd(ad: AdData) {}
    open fun onGotNoBannerWhileUnwrap(ad: AdData) {}
    open fun onGotErrorWhileUnwrap(ad: AdData, error: Throwable) {}
    /**
     * The error may be null here, unlike in the other error callbacks.
     */
    open fun onTrackingFailed(ad: AdData, error: Throwable?) {}
    open fun onGoTo() {}
    open fun onClose() {}
    open fun onSkip() {}
}

/**
 * One event per listener method, with that method's arguments as fields.
 */
sealed class AdProcessingEvent {
    class StartPlayingAd(val adData: AdData) : AdProcessingEvent()
    class EndPlayingAd(val adData: AdData) : AdProcessingEvent()
    class EndProcessingAd(val adData: AdData) : AdProcessingEvent()
    class AdError(val adData: AdData, val throwable: Throwable) : AdProcessingEvent()
    class CreativeLoaded(val adData: AdData) : AdProcessingEvent()
    class GotWrapperAd(val adData: AdData) : AdProcessingEvent()
    class GotNoBannerWhileUnwrap(val adData: AdData) : AdProcessingEvent()
    class GotErrorWhileUnwrap(val adData: AdData, val throwable: Throwable) : AdProcessingEvent()
    class TrackingFailed(val adData: AdData, val throwable: Throwable?) : AdProcessingEvent()
    /**
     * Events with no data are objects, matched below by equality rather than by type.
     */
    object GoTo : AdProcessingEvent()
    object Close : AdProcessingEvent()
    object Skip : AdProcessingEvent()
}

/** Hands the SDK's events to the listener, in order, on the main thread. */
class AdProcessingEventBus(private val listener: AdProcessingListener?) : MainThreadBus<AdProcessingEvent>() {
    /**
     * Runs on the main thread through MainThreadBus.post, one event at a time in posting order.
     */
    override fun dispatch(event: AdProcessingEvent) {
        // With no listener, every event is dropped.
        val listener = listener ?: return
        // A new event class reaches the listener only once it has a branch here.
        when (event) {
            is AdProcessingEvent.StartPlayingAd -> listener.onStartPlayingAd(event.adData)
            is AdProcessingEvent.EndPlayingAd -> listener.onEndPlayingAd(event.adData)
            is AdProcessingEvent.EndProcessingAd -> listener.onEndProcessingAd(event.adData)
            is AdProcessingEvent.AdError -> listener.onAdError(event.adData, event.throwable)
            is AdProcessingEvent.CreativeLoaded -> listener.onCreativeLoaded(event.adData)
            is AdProcessingEvent.GotWrapperAd -> listener.onGotWrapperAd(event.adData)
            is AdProcessingEvent.GotNoBannerWhileUnwrap -> listener.onGotNoBannerWhileUnwrap(event.adData)
            is AdProcessingEvent.GotErrorWhileUnwrap -> listener.onGotErrorWhileUnwrap(event.adData, event.throwable)
            is AdProcessingEvent.TrackingFailed -> listener.onTrackingFailed(event.adData, event.throwable)
            AdProcessingEvent.GoTo -> listener.onGoTo()
            AdProcessingEvent.Close -> listener.onClose()
            AdProcessingEvent.Skip -> listener.onSkip()
        }
    }
}
