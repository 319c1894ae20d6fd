/*
 * Builds a NestedComment by joining the comment with its author, looked up in a map of accounts
 * keyed by account id that the response carries separately from the comments.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject
import ru.syvovio.client.data.network.data.response.CommentatorAccountResponse
import ru.syvovio.client.data.network.data.response.NestedCommentResponse
import ru.syvovio.client.model.comments.NestedComment

class NestedCommentResponseToNestedCommentMapper @Inject constructor(
    private val commentatorAccountResponseToCommentAuthorMapper: CommentatorAccountResponseToCommentAuthorMapper
) : (NestedCommentResponse, Map<String, CommentatorAccountResponse>) -> NestedComment? {

    /**
     * A comment whose accountId is absent from the map yields null so the caller can drop it; the
     * message is trimmed at both ends, so "  hi\n" becomes "hi".
     */
    override fun invoke(
        response: NestedCommentResponse,
        accountIdToAccountMap: Map<String, CommentatorAccountResponse>
    ): NestedComment? = accountIdToAccountMap[response.accountId]?.let { accountResponse ->
        commentatorAccountResponseToCommentAuthorMapper(accountResponse)?.let { author ->
            NestedComment(
                id = response.id,
                displayDate = response.displayDate,
                author = author,
                message = response.message.trim(),
                moderationStatus = response.moderationStatus,
                parentId = response.parentId,
                replyToId = response.replyToId
            )
        }
    }
}
