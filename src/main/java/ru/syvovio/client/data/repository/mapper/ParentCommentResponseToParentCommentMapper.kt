/*
 * Turns one top-level comment response into a ParentComment with its author and its page of
 * replies, or null when no author can be resolved.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject

import ru.syvovio.client.data.network.data.response.CommentatorAccountResponse
import ru.syvovio.client.data.network.data.response.ParentCommentResponse
import ru.syvovio.client.model.comments.ParentComment

class ParentCommentResponseToParentCommentMapper @Inject constructor(
    private val commentatorAccountResponseToCommentAuthorMapper: CommentatorAccountResponseToCommentAuthorMapper,
    private val paginatedNestedCommentsResponseToPaginatedNestedCommentsMapper: PaginatedNestedCommentsResponseToPaginatedNestedCommentsMapper
) : (ParentCommentResponse, Map<String, CommentatorAccountResponse>) -> ParentComment? {

    override fun invoke(
        response: ParentCommentResponse,
        accountIdToAccountMap: Map<String, CommentatorAccountResponse>
    ): ParentComment? {

        // A missing account, or a null from the author mapper, ends the chain with null so the
        // caller drops the comment.
        return accountIdToAccountMap[response.accountId]?.run {

            commentatorAccountResponseToCommentAuthorMapper(this)
        }?.run {

            // The message is trimmed, a missing in-moderation count becomes 0, and nestedComments
            // stays null, not an empty page, when the response has no replies.
            ParentComment(
                id = response.id,
                displayDate = response.displayDate,
                author = this,
                message = response.message.trim(),
                moderationStatus = response.moderationStatus,
                nestedCommentsInModerationCount = response.nestedCommentsInModerationCount ?: 0,
                nestedComments = response.nestedComments?.run {

                    // Replies are resolved against the parent's account map.
                    paginatedNestedCommentsResponseToPaginatedNestedCommentsMapper(this, accountIdToAccountMap)
                }
            )
        }
    }
}
