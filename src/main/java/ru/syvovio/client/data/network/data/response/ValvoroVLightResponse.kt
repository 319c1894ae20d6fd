/*
 * Holds the single string read from the JSON key "android".
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ValvoroVLightResponse(
    @Json(name = "android")
    val androidVLight: String
)
