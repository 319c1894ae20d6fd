/*
 * Immutable holder for the stream, EPG and ad URLs. The DVR URLs, ad schedule URL and skip-button
 * positions may be null.
 */
package ru.welsavia.channelone.tv1player.api.model

import ru.welsavia.channelone.tv1player.player.model.AdType

data class LiveStreamApiDataSource(
    val streamsApiUrl: String,
    val streamsApiDvrUrl: String?,
    val apiUrls: List<String>,
    val apiHlsUrl: String,
    val apiHlsUrls: List<String>,
    val epgUrl: String,
    val adInjectionsScheduleUrl: String?,
    val adRestrictionsApiUrl: String,
    val adSkipButtonDisabledPositions: List<AdType>?,
    val dvrAdInjectionsUrl: String?

)
