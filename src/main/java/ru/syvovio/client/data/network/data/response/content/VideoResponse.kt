package ru.syvovio.client.data.network.data.response.content

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.ZonedDateTime

/**
 * Видео
 *
 * @property id ID
 * @property contentType тип
 * @property title заголовок
 * @property annotation аннотация
 * @property displayDate дата публикации
 * @property isAnnounce включен в анонс
 * @property durationInSeconds длительность в секундах
 * @property snippet  превью
 * @property assets ссылки на файлы
 */
@JsonClass(generateAdapter = true)
data class VideoResponse(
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
        @Json(name = "is_announce")
        val isAnnounce: Boolean,
        @Json(name = "duration_sec")
        val durationInSeconds: Int?,
        @Json(name = "snippet")
        val snippet: String?,
        @Json(name = "assets")
        val assets: AssetsResponse?
) : BaseContentModelResponse(id, contentType)
