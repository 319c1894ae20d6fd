/*
 * Holds one episode parsed by Moshi, passing id and content type to the shared content base.
 */
package ru.syvovio.client.data.network.data.response.content

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.time.ZonedDateTime

/**
 * The generated adapter fails on a missing or null title, video or parent, while annotation, date
 * and assets may be absent.
 */
@JsonClass(generateAdapter = true)
data class EpisodeResponse(
    @Json(name = "id")
    override val id: Long,
    @Json(name = "content_type")
    override val contentType: String,
    @Json(name = "title")
    val title: String,
    @Json(name = "annotation")
    val annotation: String?,
    @Json(name = "display_date")
    val displayDate: ZonedDateTime?,
    @Json(name = "assets")
    val assets: AssetsResponse?,
    @Json(name = "video")
    val video: VideoResponse,
    @Json(name = "parent")
    val parent: ShortProgramResponse
) : BaseContentModelResponse(id, contentType)
