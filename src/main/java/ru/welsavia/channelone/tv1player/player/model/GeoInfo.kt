/*
 * Two-string value; createEmptyGeoInfo sets both region and country to empty strings when the
 * location is unknown.
 */
package ru.welsavia.channelone.tv1player.player.model

/**
 * Where the stream balancer placed the viewer: a region code and a country code.
 */
data class GeoInfo(
    val geo: String,
    val country: String
) {
    companion object {
        fun createEmptyGeoInfo() = GeoInfo(geo = "", country = "")
    }
}
