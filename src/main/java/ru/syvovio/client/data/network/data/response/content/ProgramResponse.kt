/*
 * Holds one program item decoded from JSON. Id, content type, title and slug are required, and the
 * other five fields may be null. Id and content type are also handed to BaseContentModelResponse.
 */
package ru.syvovio.client.data.network.data.response.content

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.ZonedDateTime
import ru.syvovio.client.data.network.data.Restrictions

@JsonClass(generateAdapter = true)
data class ProgramResponse(
    @field:Json(name = "id")
    override val id: Long,
    @field:Json(name = "content_type")
    override val contentType: String,
    @field:Json(name = "title")
    val title: String,
    @field:Json(name = "slug")
    val slug: String,
    @field:Json(name = "annotation")
    val annotation: String?,
    @field:Json(name = "display_date")
    val displayDate: ZonedDateTime?,
    @field:Json(name = "assets")
    val assets: AssetsResponse?,
    @field:Json(name = "restrictions")
    val restrictions: Restrictions?,
    @field:Json(name = "is_archive")
    val isArchive: Boolean?
) : BaseContentModelResponse(id, contentType)
