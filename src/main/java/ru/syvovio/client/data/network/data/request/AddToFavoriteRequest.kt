/*
 * Favorite-adding payload; the content type is sent as a plain string, not the ContentType enum.
 */
package ru.syvovio.client.data.network.data.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AddToFavoriteRequest(
    @Json(name = "content_id") val contentId: Long,
    @Json(name = "content_type") val contentType: String
)
