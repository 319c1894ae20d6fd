/*
 * A start position given as a window index plus an offset in milliseconds. emptyPlaybackPosition,
 * (-1, 0), is the shared value meaning no position.
 */
package ru.welsavia.channelone.tv1player.util

/**
 * Position to start playback at; a negative window index means none.
 */
data class PlaybackPosition(
    val windowIndex: Int,
    val positionMs: Long
) {
    /**
     * Any negative index counts as empty, not just -1.
     */
    fun isEmpty(): Boolean = windowIndex < 0

    companion object {
        val emptyPlaybackPosition = PlaybackPosition(-1, 0L)
    }
}
