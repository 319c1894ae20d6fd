/*
 * Player error state: either an error carrying its exception or empty.
 */
package ru.welsavia.channelone.tv1player.player

sealed interface PlayerErrorState {
    data class Error(val ex: Exception) : PlayerErrorState {
    }

    object Empty : PlayerErrorState
}
