/*
 * Maps a ParentComment to its top-level list item by copying id, author avatar and name, message
 * and moderation status, with displayDate formatted through the injected formatter.
 */
package ru.syvovio.client.features.comments.data.mapper

import javax.inject.Inject

import ru.syvovio.client.features.comments.CommentPublicationDateFormatter
import ru.syvovio.client.features.comments.data.CommentListItem
import ru.syvovio.client.model.comments.ParentComment

/**
 * Builds a parent list item; nestedCommentsCount comes from the caller's childCommentsCount, not from
 * the comment itself.
 */
class ParentCommentToParentCommentListItemMapper @Inject constructor(
    private val commentPublicationDateFormatter: CommentPublicationDateFormatter,
) : (ParentComment, Int, Boolean) -> CommentListItem.ParentComment {

    /**
     * The mapping does no checks, so a negative or stale childCommentsCount and the canReply flag
     * pass into the item unchanged; their correctness depends on the caller.
     */
    override fun invoke(comment: ParentComment, childCommentsCount: Int, canReply: Boolean) =
        CommentListItem.ParentComment(
            id = comment.id,
            avatarUrl = comment.author.avatarUrl,
            author = comment.author.name,
            dateTime = commentPublicationDateFormatter.format(comment.displayDate),
            debugCommentMessage = comment.moderationStatus,
            text = comment.message,
            nestedCommentsCount = childCommentsCount,
            canReply = canReply,
        )
}
