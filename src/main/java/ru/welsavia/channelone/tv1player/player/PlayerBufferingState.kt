/*
 * Buffering events consumed by PlayerBufferingCollector; only BufferingChanged carries data.
 */
package ru.welsavia.channelone.tv1player.player

sealed interface PlayerBufferingState {
    object BufferingStart : PlayerBufferingState
    object BufferingEnd : PlayerBufferingState
    data class BufferingChanged(
        val isBuffering: Boolean,
    ) : PlayerBufferingState

    object Empty : PlayerBufferingState
}
