/*
 * Maps one page of nested-comment responses into PaginatedData, converting the paging block and
 * each comment with its own mapper and the shared account map.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject

import ru.syvovio.client.data.network.data.response.CommentatorAccountResponse
import ru.syvovio.client.data.network.data.response.NestedCommentResponse
import ru.syvovio.client.data.network.data.response.PaginatedDataResponse
import ru.syvovio.client.model.PaginatedData
import ru.syvovio.client.model.comments.NestedComment

class PaginatedNestedCommentsResponseToPaginatedNestedCommentsMapper @Inject constructor(
    private val pagingResponseToPagingMapper: PagingResponseToPagingMapper,
    private val nestedCommentResponseToNestedCommentMapper: NestedCommentResponseToNestedCommentMapper
) : (PaginatedDataResponse<NestedCommentResponse>, Map<String, CommentatorAccountResponse>) -> PaginatedData<NestedComment> {

    override fun invoke(
        response: PaginatedDataResponse<NestedCommentResponse>,
        accountIdToAccountMap: Map<String, CommentatorAccountResponse>
    ) = PaginatedData(
        paging = pagingResponseToPagingMapper(response.paging),
        items = response.items.mapNotNull {
            // mapNotNull drops any comment the item mapper returns null for, so items can be
            // shorter than the page while paging still carries the server's counts.
            nestedCommentResponseToNestedCommentMapper(it, accountIdToAccountMap)
        }
    )
}
