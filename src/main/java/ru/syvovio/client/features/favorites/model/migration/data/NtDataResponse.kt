/*
 * Wraps the payload that replies carry under a JSON "data" key, whatever its type.
 */
package ru.syvovio.client.features.favorites.model.migration.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NtDataResponse<out T>(
    @Json(name = "data")
    val data: T
)
