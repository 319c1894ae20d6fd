/*
 * The three public functions differ only in the VideoType they put on each SourceInfo. The
 * balancer's timestamp delta, zone offset and initial bitrate are copied unchanged to every
 * source.
 */
package ru.welsavia.channelone.tv1player.player.model.mapper

import ru.welsavia.channelone.tv1player.player.model.SourceInfo
import ru.welsavia.channelone.tv1player.player.model.Stream
import ru.welsavia.channelone.tv1player.player.model.VideoType

/**
 * Turns a balancer's playlist of one format into sources to try, in playlist order.
 */
internal object StreamDataMapper {

    /**
     * Every HLS URL of one balancer answer becomes its own source, with the same deltas.
     */
    fun mapHlsUrls(streams: List<Stream>, timestampDeltaMs: Long, timeZoneMs: Long, initialBitrate: Int) =
        map(VideoType.HLS, streams, timestampDeltaMs, timeZoneMs, initialBitrate)

    fun mapMpdUrls(streams: List<Stream>, timestampDeltaMs: Long, timeZoneMs: Long, initialBitrate: Int) =
        map(VideoType.MPD, streams, timestampDeltaMs, timeZoneMs, initialBitrate)

    fun mapMpdpUrls(streams: List<Stream>, timestampDeltaMs: Long, timeZoneMs: Long, initialBitrate: Int) =
        map(VideoType.MPDP, streams, timestampDeltaMs, timeZoneMs, initialBitrate)

    /**
     * Empty URLs are dropped, and every remaining stream becomes one SourceInfo. For example,
     * three streams where one URL is empty give two sources, in their original order.
     */
    private fun map(
        videoType: VideoType,
        streams: List<Stream>,
        timestampDeltaMs: Long,
        timeZoneMs: Long,
        initialBitrate: Int
    ): List<SourceInfo> = streams
        .filter { it.url.isNotEmpty() }
        .map { SourceInfo(videoType, it, timestampDeltaMs, timeZoneMs, initialBitrate) }
}
