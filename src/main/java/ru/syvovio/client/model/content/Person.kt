/*
 * Describes a person entry with names, an optional job, a link and an optional square image URL.
 */
package ru.syvovio.client.model.content

import ru.syvovio.client.data.network.data.ContentType

data class Person(
    override val id: Long,
    val firstName: String,
    val lastName: String,
    val job: String?,
    val oldApiLink: String,
    val squareImageUrl: String?
) : BaseContentModel() {
    /**
     * This is declared in the body rather than the constructor, so equals(), hashCode() and copy()
     * ignore it and it is always PERSON.
     */
    override val contentType: ContentType = ContentType.PERSON
}
