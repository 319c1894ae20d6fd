package ru.syvovio.client.data.network.data.response.content

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One image of a content item's assets.
 */
@JsonClass(generateAdapter = true)
data class ImageResponse(
    @param:Json(name = "uri") val uri: String
)
