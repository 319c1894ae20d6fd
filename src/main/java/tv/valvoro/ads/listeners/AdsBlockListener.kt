/*
 * Defines the slot-level listener and its events, the overlay listener, and MainThreadBus.
 * MainThreadBus is the Handler-based base that both event buses use to call their listeners on the
 * main thread, in the order the events were posted.
 */
package tv.valvoro.ads.listeners

import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import tv.valvoro.ads.entries.AdData

/** The life of a whole ad block (slot). */
interface AdsBlockListener {
    fun onAdRequest(adData: AdData)
    fun onAdsBlockStarted()

    /** The first ad of the block that has creatives is ready, or none is ([hasCreatives] false). */
    fun onAdPrepared(hasCreatives: Boolean)
    fun onAdsBlockCompleted()
    fun onAdRequestError(vastUrl: String, error: Throwable)
}

/**
 * Mirrors AdsBlockListener with one event per method; AdsBlockStarted and AdsBlockCompleted carry
 * nothing.
 */
sealed class AdsBlockEvent {
    class AdRequest(val adData: AdData) : AdsBlockEvent()
    class AdRequestError(val vastUrl: String, val error: Throwable) : AdsBlockEvent()
    object AdsBlockStarted : AdsBlockEvent()
    class AdPrepared(val hasCreatives: Boolean) : AdsBlockEvent()
    object AdsBlockCompleted : AdsBlockEvent()
}

class AdsBlockEventBus(private val listener: AdsBlockListener?) : MainThreadBus<AdsBlockEvent>() {
    override fun dispatch(event: AdsBlockEvent) {
        // With no listener, the event is dropped.
        val listener = listener ?: return
        when (event) {
            is AdsBlockEvent.AdRequest -> listener.onAdRequest(event.adData)
            is AdsBlockEvent.AdRequestError -> listener.onAdRequestError(event.vastUrl, event.error)
            AdsBlockEvent.AdsBlockStarted -> listener.onAdsBlockStarted()
            is AdsBlockEvent.AdPrepared -> listener.onAdPrepared(event.hasCreatives)
            AdsBlockEvent.AdsBlockCompleted -> listener.onAdsBlockCompleted()
        }
    }
}

/** What the overlay of a playing ad shows and what the viewer does with it. */
interface AdOverlayTrackingListener {
    fun onBuffering(isBuffered: Boolean)
    fun onSizeChanged(offsetX: Double, offsetY: Double, width: Double, height: Double)
    fun onPlay()
    fun onTimeUpdate(secondsLeft: Int)
    fun onKeyPressed(keyCode: Int, event: KeyEvent)
    fun onExpanded()
}

/** Events posted from any thread reach their listener in order on the main thread. */
abstract class MainThreadBus<T> {
    /**
     * Bound to the main looper when the bus is created, whatever thread creates it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun post(event: T) {
        // Always queued, even from the main thread, so dispatch runs later and never inside the
        // caller; the Handler keeps the posting order.
        mainHandler.post { dispatch(event) }
    }

    /**
     * Called only from the main looper.
     */
    protected abstract fun dispatch(event: T)
}
