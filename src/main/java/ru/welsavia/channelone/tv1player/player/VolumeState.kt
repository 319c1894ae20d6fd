/*
 * Models volume state: no value yet, or whether sound is enabled.
 */
package ru.welsavia.channelone.tv1player.player

sealed interface VolumeState {
    object Empty : VolumeState
    data class VolumeChanged(val isSoundEnabled: Boolean) : VolumeState
}
