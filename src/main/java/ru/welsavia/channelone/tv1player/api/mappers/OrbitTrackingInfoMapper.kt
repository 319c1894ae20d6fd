/*
 * Copies an orbit's title, tnsHeartbeatUrl and epgId into the OrbitTrackingData that statistics
 * use.
 */
package ru.welsavia.channelone.tv1player.api.mappers

import ru.welsavia.channelone.tv1player.api.model.Orbit
import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData

internal object OrbitTrackingInfoMapper {

    fun map(orbit: Orbit) = OrbitTrackingData(
        title = orbit.title,
        tnsHeartbeatUrl = orbit.tnsHeartbeatUrl,
        epgId = orbit.epgId
    )
}
