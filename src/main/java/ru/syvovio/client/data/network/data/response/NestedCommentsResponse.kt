/*
 * A page of nested comments that also carries commentator accounts keyed by string id and the
 * count of comments in moderation.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * accounts may be null or missing, while the other three keys are required.
 */
@JsonClass(generateAdapter = true)
class NestedCommentsResponse(
    @Json(name = "pagination")
    override val paging: PagingResponse,
    @Json(name = "items")
    override val items: List<NestedCommentResponse>,
    @Json(name = "accounts")
    val accountIdToAccountMap: Map<String, CommentatorAccountResponse>?,
    @Json(name = "comment_in_moderation_count")
    val commentInModerationCount: Int,
) : PaginatedDataResponse<NestedCommentResponse>(
    paging = paging,
    items = items
)
