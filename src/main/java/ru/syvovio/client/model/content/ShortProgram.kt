/*
 * A reduced program form that keeps only the id, the caller-given content type, the title and the
 * slug.
 */
package ru.syvovio.client.model.content

import ru.syvovio.client.data.network.data.ContentType

data class ShortProgram(
    override val id: Long,
    override val contentType: ContentType,
    val title: String,
    val slug: String,
) : BaseContentModel()
