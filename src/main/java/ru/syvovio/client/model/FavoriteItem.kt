/*
 * Holds one favorited content entry: its id and type, a creation timestamp, and the raw content
 * response payload.
 */
package ru.syvovio.client.model

import java.time.OffsetDateTime
import ru.syvovio.client.data.network.data.ContentType
import ru.syvovio.client.data.network.data.response.content.BaseContentModelResponse

data class FavoriteItem(
    val contentId: Long,
    val contentType: ContentType,
    val createdAt: OffsetDateTime,
    val payload: BaseContentModelResponse
)
