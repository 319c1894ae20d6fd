/*
 * A minimal content model that holds an id, a caller-supplied content type and a title.
 */
package ru.syvovio.client.model.content

import ru.syvovio.client.data.network.data.ContentType

data class Theme(
    override val id: Long,
    override val contentType: ContentType,
    val title: String,
) : BaseContentModel()
