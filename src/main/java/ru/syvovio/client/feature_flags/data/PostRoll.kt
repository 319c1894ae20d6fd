/*
 * JSON model holding one switch, read from the key "enabled".
 */
package ru.syvovio.client.feature_flags.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostRoll(
    @Json(name = "enabled")
    val enabled: Boolean
)
