package ru.welsavia.channelone.tv1player.player.model

/**
 * One stream to play. timestampDelta corrects stream timestamps, timeZoneDelta is the client zone
 * offset, both in milliseconds; initialBitrate caps the automatic quality before the first switch.
 */
data class SourceInfo(
    val videoType: VideoType,
    val stream: Stream,
    val timestampDelta: Long,
    val timeZoneDelta: Long,
    val initialBitrate: Int
)
