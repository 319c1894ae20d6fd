/*
 * Copies the four ad-related fields of the API data source one to one into an
 * OrbitDependentlyDataSource, with no defaults or conversion.
 */
package ru.welsavia.channelone.tv1player.player.model.mapper

import ru.welsavia.channelone.tv1player.api.model.LiveStreamApiDataSource
import ru.welsavia.channelone.tv1player.player.model.OrbitDependentlyDataSource

internal object OrbitDependentlyDataSourceMapper {

    /**
     * The source is non-null here, so unlike GeoInfoMapper there is no fallback for missing input.
     */
    @JvmStatic
    fun map(liveStreamApiDataSource: LiveStreamApiDataSource): OrbitDependentlyDataSource {
        return OrbitDependentlyDataSource(
            adInjectionsScheduleUrl = liveStreamApiDataSource.adInjectionsScheduleUrl,
            adRestrictionsApiUrl = liveStreamApiDataSource.adRestrictionsApiUrl,
            adSkipButtonDisabledPositions = liveStreamApiDataSource.adSkipButtonDisabledPositions,
            dvrAdInjectionsUrl = liveStreamApiDataSource.dvrAdInjectionsUrl
        )
    }
}
