/*
 * Holds one favorite entry as received: content id and type, creation time with offset, and an
 * optional payload read from "metainfo".
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.OffsetDateTime

@JsonClass(generateAdapter = true)
public class FavoriteItemResponse(
    @Json(name = "content_id")
    public val contentId: Long,
    @Json(name = "content_type")
    public val contentType: String,
    @Json(name = "created_at")
    public val createdAt: OffsetDateTime,
    @Json(name = "metainfo")
    public val payload: FavoriteItemPayloadContainer?,
)
