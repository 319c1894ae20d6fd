/*
 * Converts an OrbitApiModel into an Orbit by filling gaps with defaults. Each missing string
 * becomes empty, null entries are dropped from the lists, and a missing epgId becomes -1.
 */
package ru.welsavia.channelone.tv1player.api.mappers

import ru.welsavia.channelone.tv1player.api.entries.OrbitApiModel
import ru.welsavia.channelone.tv1player.api.model.Orbit

object OrbitMapper {

    @JvmStatic
    fun map(orbitApiModel: OrbitApiModel): Orbit {
        // Both DVR URLs are passed through unchanged, so they can still be null in the resulting
        // Orbit.
        return Orbit(
            restrictionsApiUrl = orbitApiModel.restrictionsApiUrl.orEmpty(),
            timezones = orbitApiModel.timezones.orEmpty().filterNotNull(),
            regionIsoCode = orbitApiModel.regionIsoCode.orEmpty().filterNotNull(),
            geoNameIds = orbitApiModel.geoNameIds.orEmpty().filterNotNull(),
            adInjectionsUrl = orbitApiModel.adInjectionsUrl.orEmpty(),
            epgApiUrl = orbitApiModel.epgApiUrl.orEmpty(),
            streamsApiUrl = orbitApiModel.streamsApiUrl.orEmpty(),
            streamsApiV2Url = orbitApiModel.streamsApiV2Url.orEmpty(),
            streamsApiDvrUrl = orbitApiModel.streamsApiDvrUrl,
            title = orbitApiModel.title.orEmpty(),
            tnsHeartbeatUrl = orbitApiModel.tnsHeartbeatUrl.orEmpty(),
            epgId = orbitApiModel.epgId ?: -1,
            adSkipButtonDisabledPositions = orbitApiModel.getAdSkipButtonDisabledPositions(),
            dvrAdInjectionsUrl = orbitApiModel.dvrAdInjectionsUrl
        )
    }
}
