/*
 * Builds ordered fallback queues of stream sources for live, DVR and VOD playback and hands
 * sources out one at a time. The constructor calls updateWith, which merges new data over the
 * constructor's values and rebuilds all three queues through createStreamUrlsQueue. That method
 * picks a format order by the balancer's geo and appends what StreamDataMapper yields for each
 * format. getSourceInfo then retries the head on errors up to maxTriesForOneUrl before removing
 * it.
 */
package ru.welsavia.channelone.tv1player.player

import android.util.Log
import java.util.LinkedList
import ru.welsavia.channelone.tv1player.api.model.SrcOrder
import ru.welsavia.channelone.tv1player.exceptions.EmptyUrlsQueueException
import ru.welsavia.channelone.tv1player.player.model.BalancerData
import ru.welsavia.channelone.tv1player.player.model.LiveStreamInfo
import ru.welsavia.channelone.tv1player.player.model.SourceInfo
import ru.welsavia.channelone.tv1player.player.model.VideoType
import ru.welsavia.channelone.tv1player.player.model.mapper.StreamDataMapper
import ru.welsavia.channelone.tv1player.util.Loggi

class LiveStreamInfoResolver @JvmOverloads constructor(
    private val liveStreamInfo: LiveStreamInfo,
    private val srcOrder: SrcOrder,
    private val maxTriesForOneUrl: Int = 1,
    private val initialBitrate: Int = Int.MAX_VALUE
) {
    /**
     * Reassigned by each updateWith call, so a reference taken from a getter before an update
     * keeps the old queue and try count.
     */
    lateinit var mappedStreamInfo: MappedStreamInfo
    lateinit var dvrMappedStreamInfo: MappedStreamInfo
    lateinit var vodMappedStreamInfo: MappedStreamInfo

    init {
        updateWith(liveStreamInfo)
    }

    /**
     * Обновляем переданные [newLiveStreamInfo] Null-поля старыми значениями из [liveStreamInfo]
     */
    fun updateWith(newLiveStreamInfo: LiveStreamInfo) {
        // Fallbacks always come from the constructor's liveStreamInfo, which is never replaced, so
        // a null field falls back to the first value, not to the previous update's.
        val updatedLiveStreamInfo = LiveStreamInfo(
            live = newLiveStreamInfo.live ?: liveStreamInfo.live,
            dvr = newLiveStreamInfo.dvr ?: liveStreamInfo.dvr,
            vod = newLiveStreamInfo.vod ?: liveStreamInfo.vod
        )
        mappedStreamInfo = MappedStreamInfo(
            urlsQueue = createStreamUrlsQueue(balancer = updatedLiveStreamInfo.live),
            maxTriesForOneUrl = maxTriesForOneUrl
        )
        dvrMappedStreamInfo = MappedStreamInfo(
            urlsQueue = createStreamUrlsQueue(balancer = updatedLiveStreamInfo.dvr),
            maxTriesForOneUrl = maxTriesForOneUrl
        )
        vodMappedStreamInfo = MappedStreamInfo(
            urlsQueue = createStreamUrlsQueue(balancer = updatedLiveStreamInfo.vod),
            maxTriesForOneUrl = maxTriesForOneUrl
        )
    }

    fun getLiveStreamData() = mappedStreamInfo

    fun getDvrStreamData() = dvrMappedStreamInfo

    fun getVodStreamData() = vodMappedStreamInfo

    /**
     * A null balancer yields an empty queue, on which getSourceInfo throws
     * EmptyUrlsQueueException.
     */
    private fun createStreamUrlsQueue(balancer: BalancerData?): LinkedList<SourceInfo> {
        if (balancer == null) {
            return LinkedList()
        }

        val urls = LinkedList<SourceInfo>()
        // The first geo order listing the balancer's geo wins, so list order in geoSrcOrders sets
        // precedence; with no match, mainSrcOrder applies.
        val srcOrderByGeo = srcOrder.geoSrcOrders.firstOrNull { geoSrcOrder ->
            balancer.geo in geoSrcOrder.geo
        }
        val typesOrder: List<VideoType> = srcOrderByGeo?.srcOrder ?: srcOrder.mainSrcOrder

        // A format listed twice adds its sources twice; unsupported types are only logged and add
        // nothing.
        typesOrder.forEach {
            when (it) {
                VideoType.MPDP -> StreamDataMapper.mapMpdpUrls(
                    balancer.liveMpdpStreamPlaylist,
                    balancer.dashTimeStampDeltaMs,
                    balancer.timeZoneMs,
                    initialBitrate
                ).also { liveStreamUrls -> urls.addAll(liveStreamUrls) }
                VideoType.MPD -> StreamDataMapper.mapMpdUrls(
                    balancer.liveMpdStreamPlaylist,
                    balancer.dashTimeStampDeltaMs,
                    balancer.timeZoneMs,
                    initialBitrate
                ).also { liveStreamUrls -> urls.addAll(liveStreamUrls) }
                VideoType.HLS -> StreamDataMapper.mapHlsUrls(
                    balancer.liveHlsStreamPlaylist,
                    balancer.hlsTimeStampDeltaMs,
                    balancer.timeZoneMs,
                    initialBitrate
                ).also { liveStreamUrls -> urls.addAll(liveStreamUrls) }
                else -> Loggi.w("Unsupported streaming format")
            }
        }

        return urls
    }

    data class MappedStreamInfo(
        val urlsQueue: LinkedList<SourceInfo>,
        private val maxTriesForOneUrl: Int
    ) {
        /**
         * Starts at 1 and is reset to 1 whenever the head is removed, so it counts tries of the
         * current head only.
         */
        private var currentStreamDataRuns = 1

        fun getSourceInfo(isError: Boolean = false): SourceInfo {
            Log.d("MappedStreamInfo", urlsQueue.size.toString())

            val streamData = if (urlsQueue.isNotEmpty()) {
                // Example with maxTriesForOneUrl 3: two error calls peek the head while the count
                // goes to 2, then 3; the next call polls that same head and resets to 1. With the
                // default 1, every call polls. Calls with isError false below the limit peek
                // without counting.
                if (currentStreamDataRuns < maxTriesForOneUrl) {
                    if (isError) currentStreamDataRuns++
                    urlsQueue.peek()
                } else {
                    currentStreamDataRuns = 1
                    urlsQueue.poll()
                }
            } else {
                throw EmptyUrlsQueueException("Stream error - urls queue is empty")
            }

            Loggi.d("Current live stream data is : $streamData")

            return streamData!!
        }

        fun isNeedDrmInfo(): Boolean {
            val drmSupportedTypes = listOf(VideoType.MPDP, VideoType.MPD)

            // Reads the current head, which after a poll is the next source, not the one
            // getSourceInfo just returned.
            val currentType = urlsQueue.peek()?.videoType
            return currentType in drmSupportedTypes
        }
    }
}
