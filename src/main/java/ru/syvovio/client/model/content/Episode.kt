/*
 * Models a video episode that always carries its Video and its ShortProgram parent.
 */
package ru.syvovio.client.model.content

import java.time.ZonedDateTime
import ru.syvovio.client.data.network.data.ContentType

data class Episode(
    override val id: Long,
    val title: String,
    val annotation: String,
    val displayDate: ZonedDateTime?,
    val previewImageUrl: String?,
    val video: Video,
    val parent: ShortProgram,
) : BaseContentModel() {
    /**
     * Set in the body, so it is left out of equals, hashCode and copy.
     */
    override val contentType: ContentType = ContentType.EPISODE
}
