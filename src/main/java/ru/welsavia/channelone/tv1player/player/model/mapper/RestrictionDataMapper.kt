/*
 * Converts a nullable restrictions API answer into RestrictionData and fills a default for every
 * missing field. Each timestamp is multiplied by 1000 so that it can be compared with stream
 * positions.
 */
package ru.welsavia.channelone.tv1player.player.model.mapper

import ru.welsavia.channelone.tv1player.api.entries.RestrictionsApiResult
import ru.welsavia.channelone.tv1player.player.model.Restriction
import ru.welsavia.channelone.tv1player.player.model.RestrictionData

/**
 * API timestamps are in seconds; the player compares stream time in milliseconds.
 */
internal object RestrictionDataMapper {

    /**
     * A window without a begin or an end is dropped. Null lists become empty, and a missing
     * broadcastingAllowed counts as allowed.
     */
    fun mapApiResultToRestriction(result: RestrictionsApiResult?): RestrictionData {
        // A null result gives an empty RestrictionData whose timestamp is 0. A null currentTs
        // inside a result also becomes 0.
        result ?: return RestrictionData.createEmptyRestrictionData()
        return RestrictionData(
            currentTimestamp = (result.currentTs ?: 0L) * 1000,
            restrictions = result.restrictions.orEmpty().filterNotNull()
                .filter { it.beginTs != null && it.endTs != null }
                .map {
                    // For example, a beginTs of 1200 s becomes 1200000 ms and an endTs of 1800 s
                    // becomes 1800000 ms.
                    Restriction(
                        beginTs = it.beginTs!! * 1000,
                        endTs = it.endTs!! * 1000,
                        allowedCountries = it.allowedCountries.orEmpty(),
                        allowedGeo = it.allowedGeo.orEmpty(),
                        forbiddenCountries = it.forbiddenCountries.orEmpty(),
                        forbiddenGeo = it.forbiddenGeo.orEmpty(),
                        broadcastingAllowed = it.broadcastingAllowed ?: true
                    )
                }
        )
    }
}
