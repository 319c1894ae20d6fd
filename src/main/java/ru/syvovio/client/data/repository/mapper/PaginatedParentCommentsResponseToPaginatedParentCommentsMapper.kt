/*
 * Maps one page of top-level comment responses into PaginatedData; the same account map goes to
 * every parent comment, which hands it on to its nested replies.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject

import ru.syvovio.client.data.network.data.response.CommentatorAccountResponse
import ru.syvovio.client.data.network.data.response.PaginatedDataResponse
import ru.syvovio.client.data.network.data.response.ParentCommentResponse
import ru.syvovio.client.model.PaginatedData
import ru.syvovio.client.model.comments.ParentComment

class PaginatedParentCommentsResponseToPaginatedParentCommentsMapper @Inject constructor(
    private val pagingResponseToPagingMapper: PagingResponseToPagingMapper,
    private val parentCommentResponseToParentCommentMapper: ParentCommentResponseToParentCommentMapper
) : (PaginatedDataResponse<ParentCommentResponse>, Map<String, CommentatorAccountResponse>) -> PaginatedData<ParentComment> {

    override fun invoke(
        response: PaginatedDataResponse<ParentCommentResponse>,
        accountIdToAccountMap: Map<String, CommentatorAccountResponse>
    ) = PaginatedData(
        paging = pagingResponseToPagingMapper(response.paging),
        items = response.items.mapNotNull {
            // A parent whose accountId is missing from the map comes back null and is dropped
            // here, so items can hold fewer entries than the page reports.
            parentCommentResponseToParentCommentMapper(it, accountIdToAccountMap)
        }
    )
}
