/*
 * Models a news preview with the same fields as Article, tagged NEWS instead.
 */
package ru.syvovio.client.model.content

import java.time.ZonedDateTime
import ru.syvovio.client.data.network.data.ContentType
import ru.syvovio.client.data.network.data.Restrictions

data class News(
    override val id: Long,
    val title: String,
    val annotation: String,
    val displayDate: ZonedDateTime?,
    val previewImageUrl: String?,
    val restrictions: Restrictions?
) : BaseContentModel() {
    /**
     * A body property, so equality and copy ignore it and it never varies between News instances.
     */
    override val contentType: ContentType = ContentType.NEWS
}
