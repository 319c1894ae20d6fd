/*
 * Wraps a nested-comments response into NestedComments, pairing the count of comments awaiting
 * moderation with the paginated comment list.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject
import ru.syvovio.client.data.network.data.response.NestedCommentsResponse
import ru.syvovio.client.model.comments.NestedComments

class NestedCommentsResponseToNestedCommentsMapper @Inject constructor(
    private val paginatedNestedCommentsResponseToPaginatedNestedCommentsMapper: PaginatedNestedCommentsResponseToPaginatedNestedCommentsMapper
) : (NestedCommentsResponse) -> NestedComments {

    /**
     * A missing account map is passed on as an empty map, so the paginated mapper is always given
     * a non-null map.
     */
    override fun invoke(response: NestedCommentsResponse): NestedComments = NestedComments(
        commentsInModerationCount = response.commentInModerationCount,
        comments = paginatedNestedCommentsResponseToPaginatedNestedCommentsMapper(
            response = response, accountIdToAccountMap = response.accountIdToAccountMap ?: mapOf()
        )
    )
}
