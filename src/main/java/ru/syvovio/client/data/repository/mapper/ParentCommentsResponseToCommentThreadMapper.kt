/*
 * Builds a CommentThread from a thread response, copying key, closed and published and mapping its
 * page of parent comments.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject

import ru.syvovio.client.data.network.data.response.ParentCommentsResponse
import ru.syvovio.client.model.comments.CommentThread

class ParentCommentsResponseToCommentThreadMapper @Inject constructor(
    private val paginatedParentCommentsResponseToPaginatedParentCommentsMapper: PaginatedParentCommentsResponseToPaginatedParentCommentsMapper,
) : (ParentCommentsResponse) -> CommentThread {

    override fun invoke(response: ParentCommentsResponse) = CommentThread(
        key = response.thread.key,
        closed = response.thread.closed,
        published = response.thread.published,
        comments = paginatedParentCommentsResponseToPaginatedParentCommentsMapper(
            response.comments,
            response.accountIdToAccountMap ?: emptyMap()
        )
    )
}
