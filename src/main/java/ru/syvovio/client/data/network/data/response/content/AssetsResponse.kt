/*
 * Holds two optional lists of ImageResponse, mapped from the JSON keys preview_img and square_img.
 */
package ru.syvovio.client.data.network.data.response.content

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AssetsResponse(
    @param:Json(name = "preview_img") val previewImages: List<ImageResponse>?,
    @param:Json(name = "square_img") val squareImages: List<ImageResponse>?
)
