/*
 * Holds the channel list taken from the JSON key "channels", which is required and non-null.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ValvoroChannelsResponse (
    @Json(name = "channels")
    val channels: List<ValvoroChannelResponse>
)
