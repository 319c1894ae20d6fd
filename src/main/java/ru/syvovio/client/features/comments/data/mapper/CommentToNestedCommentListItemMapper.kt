/*
 * Turns a Comment into a nested list item for the comments screen, or into null when it is neither
 * a NestedComment nor a PostedComment. The class is itself a function of (Comment, Boolean), so
 * callers invoke it directly. invoke smart-casts the comment to pick an overload, and both
 * overloads copy the same fields, formatting displayDate through the injected formatter and
 * putting moderationStatus into debugCommentMessage.
 */
package ru.syvovio.client.features.comments.data.mapper

import javax.inject.Inject

import ru.syvovio.client.features.comments.CommentPublicationDateFormatter
import ru.syvovio.client.features.comments.data.CommentListItem
import ru.syvovio.client.model.comments.Comment
import ru.syvovio.client.model.comments.NestedComment
import ru.syvovio.client.model.comments.PostedComment

class CommentToNestedCommentListItemMapper @Inject constructor(
    private val commentPublicationDateFormatter: CommentPublicationDateFormatter,
) : (Comment, Boolean) -> CommentListItem.NestedComment? {

    /**
     * Both supported types get replyToAuthor set to null; canReply is passed through
     * unchanged.
     */
    override fun invoke(comment: Comment, canReply: Boolean) = when (comment) {
        is NestedComment -> mapToChildCommentListItem(comment, canReply)
        is PostedComment -> mapToChildCommentListItem(comment, canReply)
        else -> null
    }

    /**
     * Keeps parentId so the item can be tied to its parent entry in the list.
     */
    private fun mapToChildCommentListItem(comment: NestedComment, canReply: Boolean) = CommentListItem.NestedComment(
        id = comment.id,
        parentId = comment.parentId,
        avatarUrl = comment.author.avatarUrl,
        author = comment.author.name,
        dateTime = commentPublicationDateFormatter.format(comment.displayDate),
        debugCommentMessage = comment.moderationStatus,
        replyToAuthor = null,
        text = comment.message,
        canReply = canReply,
    )

    /**
     * Any field change to the item must be made here and in the NestedComment overload, since
     * invoke sends each type to its own copy.
     */
    private fun mapToChildCommentListItem(comment: PostedComment, canReply: Boolean) = CommentListItem.NestedComment(
        id = comment.id,
        parentId = comment.parentId,
        avatarUrl = comment.author.avatarUrl,
        author = comment.author.name,
        dateTime = commentPublicationDateFormatter.format(comment.displayDate),
        debugCommentMessage = comment.moderationStatus,
        replyToAuthor = null,
        text = comment.message,
        canReply = canReply,
    )
}
