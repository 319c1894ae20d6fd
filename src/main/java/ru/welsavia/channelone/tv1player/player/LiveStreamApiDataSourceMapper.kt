/*
 * Builds a LiveStreamApiDataSource either from the player configuration alone or from an Orbit
 * combined with it. Both variants take the HLS session URLs from the configuration. The Orbit
 * variant takes the stream, EPG, ad and DVR ad URLs from the Orbit and leaves apiUrls empty.
 */
package ru.welsavia.channelone.tv1player.player

import kotlin.collections.emptyList
import kotlin.jvm.JvmStatic
import ru.welsavia.channelone.tv1player.api.model.LiveStreamApiDataSource
import ru.welsavia.channelone.tv1player.api.model.Orbit

internal object LiveStreamApiDataSourceMapper {

    /**
     * The stream URL prefers apiV2Url, then apiUrl, then an empty string. Missing DVR and HLS URLs
     * also become empty strings, while every other field is passed through as is.
     */
    @JvmStatic
    fun mapFromPlayerConfig(playerConfiguration: PlayerConfiguration) =
        LiveStreamApiDataSource(
            streamsApiUrl = playerConfiguration.apiV2Url ?: playerConfiguration.apiUrl.orEmpty(),
            streamsApiDvrUrl = playerConfiguration.streamsApiDvrUrl.orEmpty(),
            apiUrls = playerConfiguration.apiUrls,
            apiHlsUrl = playerConfiguration.hlsSessionUrl.orEmpty(),
            apiHlsUrls = playerConfiguration.hlsSessionUrls,
            epgUrl = playerConfiguration.epgUrl,
            adInjectionsScheduleUrl = playerConfiguration.adInjectionScheduleUrl,
            adRestrictionsApiUrl = playerConfiguration.restrictionsApiUrl,
            adSkipButtonDisabledPositions = playerConfiguration.adSkipButtonDisabledPositions,
            dvrAdInjectionsUrl = playerConfiguration.dvrAdInjectionsUrl
        )

    /**
     * The DVR URL comes from the Orbit and falls back to the configuration's value when the Orbit
     * has none.
     */
    @JvmStatic
    fun mapFromOrbit(
        playerConfiguration: PlayerConfiguration,
        orbit: Orbit
    ) = LiveStreamApiDataSource(
        streamsApiUrl = getCorrectApiUrl(orbit),
        streamsApiDvrUrl = orbit.streamsApiDvrUrl ?: playerConfiguration.streamsApiDvrUrl,
        apiUrls = emptyList(),
        apiHlsUrl = playerConfiguration.hlsSessionUrl.orEmpty(),
        apiHlsUrls = playerConfiguration.hlsSessionUrls,
        adRestrictionsApiUrl = orbit.restrictionsApiUrl,
        adInjectionsScheduleUrl = orbit.adInjectionsUrl,
        epgUrl = orbit.epgApiUrl,
        adSkipButtonDisabledPositions = orbit.adSkipButtonDisabledPositions,
        dvrAdInjectionsUrl = orbit.dvrAdInjectionsUrl
    )

    /**
     * Uses streamsApiV2Url unless it is null or empty; otherwise it uses streamsApiUrl converted
     * with toString.
     */
    private fun getCorrectApiUrl(orbit: Orbit) =
        if (orbit.streamsApiV2Url.isNullOrEmpty()) orbit.streamsApiUrl.toString() else orbit.streamsApiV2Url
}
