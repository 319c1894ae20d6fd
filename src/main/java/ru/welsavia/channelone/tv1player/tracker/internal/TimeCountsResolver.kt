/*
 * Contract for measuring how long playback spends in each state: the on-methods report state
 * changes, and getTimerValues and resetTimer read and clear the counters keyed by Mustache values.
 */
package ru.welsavia.channelone.tv1player.tracker.internal

import ru.welsavia.channelone.tv1player.url.Mustache

interface TimeCountsResolver {
    fun onAdStarted()
    fun onTimeChanged()
    fun onMainContentStarted()
    fun onPaused()
    fun onBuffering(isBuffering: Boolean)
    fun onInitialBuffering()
    fun onBlackoutStarted()
    fun onClear()
    fun release()
    fun onGoToBackground()
    fun onResume()
    fun onPlayerInitBeforeStreamStart()
    fun resetTimer(mustache: Mustache)
    fun getTimerValues(): Map<Mustache, String>
}
