/*
 * Models whether playback metadata is absent or has changed at a timestamp.
 */
package ru.welsavia.channelone.tv1player.player

sealed interface MetadataState {
    object Empty : MetadataState
    data class MetadataChanged(val timestamp: Long) : MetadataState
}
