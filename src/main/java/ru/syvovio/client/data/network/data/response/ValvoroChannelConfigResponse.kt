/*
 * Holds a channel's required, non-null "android" config string.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ValvoroChannelConfigResponse(
    @Json(name = "android")
    val androidConfig: String,
)
