/*
 * A keyed thread with closed and published flags and a page of ParentComment items.
 */
package ru.syvovio.client.model.comments

import ru.syvovio.client.model.PaginatedData

data class CommentThread(
    val key: String,
    val closed: Boolean,
    val published: Boolean,
    val comments: PaginatedData<ParentComment>
)
