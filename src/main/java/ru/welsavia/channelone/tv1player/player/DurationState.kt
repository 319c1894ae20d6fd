/*
 * Duration is either known, as DurationChanged carrying a Long, or Empty.
 */
package ru.welsavia.channelone.tv1player.player

sealed interface DurationState {

    data class DurationChanged(val duration: Long) : DurationState

    object Empty : DurationState
}
