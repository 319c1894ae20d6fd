/*
 * Pairs a page of NestedComment items with commentsInModerationCount.
 */
package ru.syvovio.client.model.comments

import ru.syvovio.client.model.PaginatedData

data class NestedComments(
    val commentsInModerationCount: Int,
    val comments: PaginatedData<NestedComment>
)
