package ru.welsavia.channelone.tv1player.player.model

/**
 * One blackout window in stream time (milliseconds) with the countries and regions it applies to.
 */
data class Restriction(
    val beginTs: Long,
    val endTs: Long,
    val allowedCountries: List<String>,
    val allowedGeo: List<String>,
    val forbiddenCountries: List<String>,
    val forbiddenGeo: List<String>,
    val broadcastingAllowed: Boolean
)
