package ru.welsavia.channelone.tv1player.player

import kotlin.collections.emptyList
import kotlin.jvm.JvmStatic
import ru.welsavia.channelone.tv1player.api.model.LiveStreamApiDataSource
import ru.welsavia.channelone.tv1player.api.model.Orbit

internal object LiveStreamApiDataSourceMapper {

    @JvmStatic
    fun mapFromPlayerConfig(playerConfiguration: PlayerConfiguration) =
        LiveStreamApiDataSource(
            streamsApiUrl = playerConfiguration.apiV2Url ?: playerConfiguration.apiUrl.orEmpty(),
            streamsApiDvrUrl = playerConfiguration.streamsApiDvrUrl.orEmpty(),
            streamsApiV1Urls = playerConfiguration.apiUrls,
            hlsSessionUrl = playerConfiguration.hlsSessionUrl.orEmpty(),
            hlsSessionV1Urls = playerConfiguration.hlsSessionUrls,
            epgApiUrl = playerConfiguration.epgUrl,
            adsApiUrl = playerConfiguration.adInjectionScheduleUrl,
            restrictionsApiUrl = playerConfiguration.restrictionsApiUrl,
            adSkipButtonDisabledPositions = playerConfiguration.adSkipButtonDisabledPositions,
            adInjectionsDvrUrl = playerConfiguration.dvrAdInjectionsUrl
        )

    @JvmStatic
    fun mapFromOrbit(
        playerConfiguration: PlayerConfiguration,
        orbit: Orbit
    ) = LiveStreamApiDataSource(
        streamsApiUrl = getCorrectApiUrl(orbit),
        streamsApiDvrUrl = orbit.streamsApiDvrUrl,
        streamsApiV1Urls = emptyList(),
        hlsSessionUrl = playerConfiguration.hlsSessionUrl.orEmpty(),
        hlsSessionV1Urls = playerConfiguration.hlsSessionUrls,
        restrictionsApiUrl = orbit.restrictionsApiUrl,
        adsApiUrl = orbit.adInjectionsUrl,
        epgApiUrl = orbit.epgApiUrl,
        adSkipButtonDisabledPositions = orbit.adSkipButtonDisabledPositions,
        adInjectionsDvrUrl = orbit.dvrAdInjectionsUrl
    )

    /**
     * Falls back when V2 is null or empty; a null streamsApiUrl becomes the literal string "null"
     * via toString().
     */
    private fun getCorrectApiUrl(orbit: Orbit) =
        if (orbit.streamsApiV2Url.isNullOrEmpty()) orbit.streamsApiUrl.toString() else orbit.streamsApiV2Url
}
