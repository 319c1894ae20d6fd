/*
 * Immutable record grouping service URLs, timezone and region lists, geo name ids, an EPG id and
 * ad settings; the nullable URLs and the ad type list may be absent.
 */
package ru.welsavia.channelone.tv1player.api.model

import ru.welsavia.channelone.tv1player.player.model.AdType

data class Orbit(
    val restrictionsApiUrl: String,
    val timezones: List<String>,
    val regionIsoCode: List<String>,
    val geoNameIds: List<Int>,
    val adInjectionsUrl: String,
    val epgApiUrl: String,
    val streamsApiUrl: String,
    val streamsApiV2Url: String?,
    val streamsApiDvrUrl: String?,
    val title: String,
    val tnsHeartbeatUrl: String,
    val epgId: Int,
    val adSkipButtonDisabledPositions: List<AdType>?,
    val dvrAdInjectionsUrl: String?
) {
    companion object {
        /**
         * Sentinel value for epgId meaning that no EPG id is known.
         */
        const val UNKNOWN_EPG_ID = -1
    }
}
