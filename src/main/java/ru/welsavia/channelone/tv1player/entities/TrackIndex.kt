/*
 * Locates a track by group index and track index, along with its bitrate in bits per second.
 */
package ru.welsavia.channelone.tv1player.entities

/**
 * Position of a track inside the renderer's track groups; -1 means not found.
 */
data class TrackIndex(
    val groupIndex: Int,
    val trackIndex: Int,
    val bitrate: Int
) {
    /**
     * Integer division, so 2 499 999 gives 2499.
     */
    val bitrateKbs: Int
        get() = bitrate / 1000

    fun isGroupFound(): Boolean = groupIndex >= 0

    fun isTrackFound(): Boolean = trackIndex >= 0
}
