/*
 * Mid-roll settings made of an on/off switch and an interval counted in seconds, such as 360 in
 * the live-ads default.
 */
package ru.syvovio.client.feature_flags.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MidRolls(
    @Json(name = "enabled") val enabled: Boolean,
    @Json(name = "intervalInSec") val intervalInSec: Int
)
