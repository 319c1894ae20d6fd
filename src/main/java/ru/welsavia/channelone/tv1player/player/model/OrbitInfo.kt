/*
 * Holds the orbit the player works with. It is built either from an API Orbit through
 * OrbitInfoMapper or, for a config without orbits, from a single time zone.
 */
package ru.welsavia.channelone.tv1player.player.model

import ru.welsavia.channelone.tv1player.api.model.Orbit

/**
 * The orbit (regional broadcast) the player chose: its title, time zones and EPG id.
 */
data class OrbitInfo(
    val title: String,
    val timezones: List<String>,
    val epgId: Int
) {
    /**
     * A null time zone gives an empty timezones list, and epgId falls back to
     * Orbit.UNKNOWN_EPG_ID.
     */
    companion object {
        /**
         * The default orbit of a config without orbits: only its time zone is known.
         */
        fun createOrbitInfoFromTimeZone(timezone: String?) = OrbitInfo(
            title = "",
            timezones = listOfNotNull(timezone),
            epgId = Orbit.UNKNOWN_EPG_ID
        )
    }
}
