/*
 * Wraps a JSON "list" array of any element type; the list itself may be null.
 */
package ru.syvovio.client.features.favorites.model.migration.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NtListResponse<out T>(
    @Json(name = "list")
    val list: List<T>?
)
