/*
 * Adds title, code and order to the base id and contentType, reads contentType from the JSON key
 * content_type, and keeps all five non-null.
 */
package ru.syvovio.client.data.network.data.response.content

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChannelResponse(
    @param:Json(name = "id")
    override val id: Long,
    @param:Json(name = "content_type")
    override val contentType: String,
    @param:Json(name = "title")
    val title: String,
    @param:Json(name = "code")
    val code: String,
    @param:Json(name = "order")
    val order: Int,
) : BaseContentModelResponse(id, contentType)
