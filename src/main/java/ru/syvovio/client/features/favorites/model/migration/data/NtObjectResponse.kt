/*
 * Holds one subscription row as two required numeric JSON fields, "eid" and "id".
 */
package ru.syvovio.client.features.favorites.model.migration.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NtObjectResponse(
    @Json(name = "eid")
    val eid: Long,
    @Json(name = "id")
    val id: Long
)
