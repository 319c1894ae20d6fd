/*
 * Copies an API Orbit field by field into an OrbitInfo, with no defaults and no checks.
 */
package ru.welsavia.channelone.tv1player.player.model.mapper

import ru.welsavia.channelone.tv1player.api.model.Orbit
import ru.welsavia.channelone.tv1player.player.model.OrbitInfo

internal object OrbitInfoMapper {

    fun map(orbit: Orbit) = OrbitInfo(
        title = orbit.title,
        timezones = orbit.timezones,
        epgId = orbit.epgId
    )
}
