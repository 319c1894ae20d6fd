/*
 * Describes an article item parsed from JSON and passes its id and content type up to
 * BaseContentModelResponse. id, content_type and title are required, while annotation, display
 * date, assets and restrictions may be null.
 */
package ru.syvovio.client.data.network.data.response.content

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.ZonedDateTime
import ru.syvovio.client.data.network.data.Restrictions

@JsonClass(generateAdapter = true)
data class ArticleResponse(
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
    @Json(name = "restrictions")
    val restrictions: Restrictions?
) : BaseContentModelResponse(id = id, contentType = contentType)
