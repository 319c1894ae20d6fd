/*
 * JSON model whose age restriction string may be null or absent.
 */
package ru.syvovio.client.data.network.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Restrictions(
    @Json(name = "age") val age: String?
)
