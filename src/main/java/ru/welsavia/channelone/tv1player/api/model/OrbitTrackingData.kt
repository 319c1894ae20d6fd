/*
 * Statistics values copied from an orbit; the empty instance has blank strings and
 * Orbit.UNKNOWN_EPG_ID as its id.
 */
package ru.welsavia.channelone.tv1player.api.model

/**
 * Statistics values that depend on the chosen orbit; empty values keep the config's own.
 */
data class OrbitTrackingData(
    val title: String,
    val tnsHeartbeatUrl: String,
    val epgId: Int
) {
    companion object {
        fun createEmptyOrbitTrackingData() = OrbitTrackingData("", "", Orbit.UNKNOWN_EPG_ID)
    }
}
