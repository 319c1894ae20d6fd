/*
 * Requires every content item subclass to supply a read-only numeric id and content type.
 */
package ru.syvovio.client.model.content

import ru.syvovio.client.data.network.data.ContentType

/**
 * Base of the content items that search and the content lists show: each has an id and a content
 * type.
 */
abstract class BaseContentModel {
    abstract val id: Long
    abstract val contentType: ContentType
}
