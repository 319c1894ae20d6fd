/*
 * Order in which stream formats are tried, held per region list, together with a main order.
 */
package ru.welsavia.channelone.tv1player.api.model

import ru.welsavia.channelone.tv1player.player.model.VideoType

/**
 * Order in which stream formats are tried, per viewer region, with a main order for the rest.
 */
data class SrcOrder(
    val geoSrcOrders: List<GeoSrcOrder>,
    val mainSrcOrder: List<VideoType>
) {
    companion object {
        /**
         * MPDP first, then MPD, then HLS; completeDefaultSrcOrder pairs this order with no
         * regional orders.
         */
        fun defaultSourceOrder(): List<VideoType> = listOf(VideoType.MPDP, VideoType.MPD, VideoType.HLS)

        fun completeDefaultSrcOrder() = SrcOrder(emptyList(), defaultSourceOrder())
    }
}
