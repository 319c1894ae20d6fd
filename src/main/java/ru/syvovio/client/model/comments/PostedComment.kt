/*
 * Models a comment whose nullable parentId and replyToId may point to other comments.
 */
package ru.syvovio.client.model.comments

import java.time.ZonedDateTime

/**
 * Constructor values both override Comment's properties and go to its constructor.
 */
data class PostedComment(
    override val id: String,
    override val displayDate: ZonedDateTime,
    override val author: CommentAuthor,
    override val message: String,
    override val moderationStatus: String,
    val parentId: String?,
    val replyToId: String?
) : Comment(
    id,
    displayDate,
    author,
    message,
    moderationStatus
)
