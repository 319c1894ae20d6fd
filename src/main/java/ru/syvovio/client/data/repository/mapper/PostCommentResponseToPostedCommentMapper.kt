/*
 * Builds a PostedComment from the server's reply to a posted comment, with the author supplied by
 * the caller rather than looked up in an account map; the message is passed through without
 * trimming.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject

import ru.syvovio.client.data.network.data.response.PostedCommentResponse
import ru.syvovio.client.model.comments.CommentAuthor
import ru.syvovio.client.model.comments.PostedComment

class PostCommentResponseToPostedCommentMapper @Inject constructor(
) : (PostedCommentResponse, CommentAuthor) -> PostedComment {

    override fun invoke(response: PostedCommentResponse, author: CommentAuthor): PostedComment {

        return PostedComment(
            id = response.id,
            displayDate = response.displayDate,
            author = author,
            message = response.message,
            moderationStatus = response.moderationStatus,
            parentId = response.parentId,
            replyToId = response.replyToId
        )
    }
}
