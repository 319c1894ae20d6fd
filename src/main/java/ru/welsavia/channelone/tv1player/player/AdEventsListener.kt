/*
 * Callback contract for key presses, buffering changes and heartbeat ticks, plus a no-op Empty
 * object.
 */
package ru.welsavia.channelone.tv1player.player

import android.view.KeyEvent

/**
 * Host listener for what happens while an ad plays.
 */
interface AdEventsListener {
    fun onKeyPressed(keyCode: Int, event: KeyEvent)
    fun onBuffering(isBuffered: Boolean)
    fun heartbeat(durationSec: Int)

    /**
     * Ignores every call, so it fills any slot that needs a listener nobody wants.
     */
    object Empty : AdEventsListener {
        override fun onKeyPressed(keyCode: Int, event: KeyEvent) = Unit
        override fun onBuffering(isBuffered: Boolean) = Unit
        override fun heartbeat(durationSec: Int) = Unit
    }
}
