/*
 * Models an article preview with a date, image URL and restrictions that may each be null.
 */
package ru.syvovio.client.model.content

import java.time.ZonedDateTime
import ru.syvovio.client.data.network.data.ContentType
import ru.syvovio.client.data.network.data.Restrictions

data class Article(
    override val id: Long,
    val title: String,
    val annotation: String,
    val displayDate: ZonedDateTime?,
    val previewImageUrl: String?,
    val restrictions: Restrictions?,
) : BaseContentModel() {
    /**
     * Declared in the body, so it is the same for every Article and is left out of equals,
     * hashCode and copy.
     */
    override val contentType: ContentType = ContentType.ARTICLE
}
