/*
 * Sealed base for comments; its open properties let subclasses such as NestedComment override
 * them.
 */
package ru.syvovio.client.model.comments

import java.time.ZonedDateTime

sealed class Comment(
    open val id: String,
    open val displayDate: ZonedDateTime,
    open val author: CommentAuthor,
    open val message: String,
    open val moderationStatus: String
)
