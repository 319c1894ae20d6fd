/*
 * Comment subtype that adds nullable parentId and replyToId; its overrides pass the same values to
 * the Comment constructor.
 */
package ru.syvovio.client.model.comments

import java.time.ZonedDateTime

data class NestedComment(
    override val id: String,
    override val displayDate: ZonedDateTime,
    override val author: CommentAuthor,
    override val message: String,
    override val moderationStatus: String,
    val parentId: String?,
    val replyToId: String?,
) : Comment(id, displayDate, author, message, moderationStatus)
