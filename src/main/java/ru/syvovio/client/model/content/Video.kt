/*
 * Holds a video's title, annotation and announce flag, plus an optional display date, duration in
 * seconds, snippet and preview image URL.
 */
package ru.syvovio.client.model.content

import java.time.ZonedDateTime
import ru.syvovio.client.data.network.data.ContentType

data class Video(
    override val id: Long,
    val title: String,
    val annotation: String,
    val displayDate: ZonedDateTime?,
    val isAnnounce: Boolean,
    val durationInSeconds: Int?,
    val snippet: String?,
    val previewImageUrl: String?
) : BaseContentModel() {
    /**
     * This is declared in the body, so equals(), hashCode() and copy() skip it and every Video
     * reports VIDEO.
     */
    override val contentType: ContentType = ContentType.VIDEO
}
