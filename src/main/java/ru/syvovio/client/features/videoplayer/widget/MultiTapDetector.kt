/*
 * Turns touch events into tap counts that are reported after a delay. onTouch keeps a copy of a
 * one-pointer down and drops it on an early move past the slop. On a short up it decides, by time
 * and distance, whether the tap continues the previous one. Each tap posts its report to the main
 * looper, where the shared numberOfTaps tells it whether a newer tap followed. The event handed to
 * the callback is recycled as soon as the callback returns.
 */
package ru.syvovio.client.features.videoplayer.widget

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Counts taps that follow each other within the double-tap timeout and slop. Each tap is reported
 * once, a double-tap timeout after it, with the count so far, whether it was the last tap of its
 * sequence and a copy of its up event.
 */
class MultiTapDetector(
    view: View,
    private val callback: (taps: Int, isFinal: Boolean, event: MotionEvent) -> Unit,
) : View.OnTouchListener {

    private val handler = Handler(Looper.getMainLooper())
    private val viewConfig = ViewConfiguration.get(view.context)
    private val doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout().toLong()
    private val tapTimeout = ViewConfiguration.getTapTimeout().toLong()
    private val longPressTimeout = ViewConfiguration.getLongPressTimeout().toLong()

    private var numberOfTaps = 0
    private var downEvent: MotionEvent? = null
    private var lastTapUpEvent: MotionEvent? = null

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Copies come from the MotionEvent pool, so the previous one is recycled before it
                // is replaced.
                downEvent?.recycle()
                downEvent = if (event.pointerCount == 1) MotionEvent.obtain(event) else null
            }

            MotionEvent.ACTION_MOVE -> {
                // A move past the slop before the tap timeout is a scroll, not a tap.
                val down = downEvent
                if (down != null && event.eventTime - event.downTime < tapTimeout &&
                    (abs(event.x - down.x) > viewConfig.scaledTouchSlop ||
                        abs(event.y - down.y) > viewConfig.scaledTouchSlop)
                ) {
                    down.recycle()
                    downEvent = null
                }
            }

            MotionEvent.ACTION_UP -> {
                val down = downEvent ?: return true
                // A press held this long is not counted and leaves the tap sequence as it was.
                if (event.eventTime - down.eventTime >= longPressTimeout) return true
                val lastUp = lastTapUpEvent
                numberOfTaps = if (lastUp != null &&
                    event.eventTime - lastUp.eventTime < doubleTapTimeout &&
                    abs(event.x - lastUp.x) < viewConfig.scaledDoubleTapSlop &&
                    abs(event.y - lastUp.y) < viewConfig.scaledDoubleTapSlop
                ) numberOfTaps + 1 else 1
                lastUp?.recycle()
                lastTapUpEvent = MotionEvent.obtain(event)
                val taps = numberOfTaps
                // This tap gets a copy of its own, since a later tap may recycle lastTapUpEvent
                // before this report runs.
                val tapEvent = MotionEvent.obtain(event)
                // E.g. with a 300 ms timeout, ups at 0, 200 and 450 ms count 1, 2 and 3. The
                // reports fire at 300, 500 and 750 ms, and only the last finds its count equal to
                // numberOfTaps.
                handler.postDelayed({
                    // The count has not moved on since this tap, so no later tap followed it.
                    callback(taps, taps == numberOfTaps, tapEvent)
                    tapEvent.recycle()
                }, doubleTapTimeout)
            }
        }
        return true
    }
}
