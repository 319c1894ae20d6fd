package ru.welsavia.channelone.tv1player.api.model

/**
 * Country lists of the geo block and the video shown to blocked viewers.
 */
data class GeoBlockApiInfo(
    val allowedCountries: List<String>,
    val forbiddenCountries: List<String>,
    val geoRestrictionsReplacementMimeType: String,
    val geoRestrictionsReplacementUrl: String?
)
