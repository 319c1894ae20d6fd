/*
 * Holds one interactive overlay session bound to a TvisContainerView and a server URL, and is made
 * only through Builder. start posts a single interactiveRequest to the listener on the main
 * thread. cancel drops any post still pending and allows start again, and release also empties the
 * container. Build it, start it, then release it when done.
 */
package ru.valvoro.tvis

import android.os.Handler
import android.os.Looper
import ru.valvoro.tvis.interfaces.TvisEventsListener
import ru.valvoro.tvis.views.TvisContainerView

/**
 * Plain stand-in for the TVIS interactive overlay SDK (an outside interactive ad engine that shows
 * web overlays over the live picture at times its server sets; not rebuilt). Started, it reports
 * its request to the listener and shows no interactive, so the player runs as with an empty
 * schedule.
 */
class TvisSDK private constructor(
    private val container: TvisContainerView,
    private val url: String,
    private val eventsListener: TvisEventsListener?,
) {
    /**
     * Uses the main looper, so the listener runs on the UI thread whatever thread start is called
     * from, and only after start has returned.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var isStarted = false
    private var streamTimestampMs = 0L

    /** Starts following the interactive schedule from [timestampMs] (wall clock, ms). */
    fun start(timestampMs: Long) {
        // Repeated calls do nothing until cancel clears the flag, so interactiveRequest is
        // reported once per session.
        if (isStarted) return
        isStarted = true
        mainHandler.post { eventsListener?.interactiveRequest() }
    }

    /** Position of the live stream (wall clock, ms), which the interactive schedule follows. */
    fun setStreamTimestamp(timestampMs: Long) {
        streamTimestampMs = timestampMs
    }

    /** True while an interactive ad is shown over the content. */
    fun isAdPlaying(): Boolean = false

    fun cancel() {
        isStarted = false
        // A null token removes every pending callback of this handler, including an
        // interactiveRequest that has not been delivered yet.
        mainHandler.removeCallbacksAndMessages(null)
    }

    fun release() {
        cancel()
        // Removes any overlay views the container holds; cancel has already reset the flag, so
        // start works again afterwards.
        container.removeAllViews()
    }

    class Builder {
        private var container: TvisContainerView? = null
        private var url: String? = null
        private var eventsListener: TvisEventsListener? = null

        fun setContainer(container: TvisContainerView) = apply { this.container = container }
        fun setUrl(url: String) = apply { this.url = url }
        fun setEventsListener(listener: TvisEventsListener) = apply { eventsListener = listener }
        fun setOnUrlClickListener(listener: (String) -> Unit) = apply { }
        fun setDisplayAtMaxGapSec(seconds: Int) = apply { }
        fun setUserAgent(userAgent: String) = apply { }

        /** Null without a container or a server URL. */
        fun build(): TvisSDK? {
            val container = container ?: return null
            // A blank URL counts as missing: "  " gives null, just as when setUrl was never
            // called.
            val url = url?.takeIf { it.isNotBlank() } ?: return null
            return TvisSDK(container, url, eventsListener)
        }
    }
}
