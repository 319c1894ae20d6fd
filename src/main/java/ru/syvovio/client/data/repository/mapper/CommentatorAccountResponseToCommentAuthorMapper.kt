/*
 * Copies a commentator account's id, name and avatar URL into the CommentAuthor;
 * NestedCommentResponseToNestedCommentMapper calls it after finding the account by id.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject
import ru.syvovio.client.data.network.data.response.CommentatorAccountResponse
import ru.syvovio.client.model.comments.CommentAuthor

class CommentatorAccountResponseToCommentAuthorMapper @Inject constructor() :
    (CommentatorAccountResponse) -> CommentAuthor {

    override fun invoke(response: CommentatorAccountResponse): CommentAuthor = CommentAuthor(
        id = response.id,
        name = response.name,
        avatarUrl = response.avatarUrl
    )
}
