/*
 * Models a top-level comment with its author, message and moderation status, plus an optional page
 * of nested replies and a count of replies in moderation.
 */
package ru.syvovio.client.model.comments

import java.time.ZonedDateTime
import ru.syvovio.client.model.PaginatedData

/**
 * Each value overrides a Comment property and is also passed to Comment's constructor.
 */
data class ParentComment(
    override val id: String,
    override val displayDate: ZonedDateTime,
    override val author: CommentAuthor,
    override val message: String,
    override val moderationStatus: String,
    val nestedCommentsInModerationCount: Int,

    val nestedComments: PaginatedData<NestedComment>?
) : Comment(
    id,
    displayDate,
    author,
    message,
    moderationStatus,
)
