package ru.syvovio.client.data.network.data.response.content

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Тема
 *
 * @property id ID
 * @property contentType тип
 * @property title название
 */
@JsonClass(generateAdapter = true)
data class ThemeResponse(
        @Json(name = "id")
        override val id: Long,
        @Json(name = "content_type")
        override val contentType: String,
        @Json(name = "title")
        val title: String
) : BaseContentModelResponse(id, contentType)
