/*
 * Short form of a program item decoded from JSON. It has only the four required fields, and id and
 * content type are also passed to BaseContentModelResponse.
 */
package ru.syvovio.client.data.network.data.response.content

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShortProgramResponse(
    @field:Json(name = "id")
    override val id: Long,
    @field:Json(name = "content_type")
    override val contentType: String,
    @field:Json(name = "title")
    val title: String,
    @field:Json(name = "slug")
    val slug: String
) : BaseContentModelResponse(id, contentType)
