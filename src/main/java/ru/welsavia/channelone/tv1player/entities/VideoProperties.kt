package ru.welsavia.channelone.tv1player.entities

/**
 * Size and bitrate (bits per second) of one video track.
 */
data class VideoProperties(
    val height: Int,
    val width: Int,
    val bitrate: Int
)
