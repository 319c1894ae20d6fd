/*
 * Holds a program's title, slug and annotation, plus an optional display date, preview image,
 * restrictions and archive flag; the caller supplies the content type.
 */
package ru.syvovio.client.model.content

import java.time.ZonedDateTime
import ru.syvovio.client.data.network.data.ContentType
import ru.syvovio.client.data.network.data.Restrictions

data class Program(
    override val id: Long,
    override val contentType: ContentType,
    val title: String,
    val slug: String,
    val annotation: String,
    val displayDate: ZonedDateTime?,
    val previewImageUrl: String?,
    val restrictions: Restrictions?,
    val isArchive: Boolean?,
) : BaseContentModel()
