/*
 * Holds the query-string keys used by the Query annotations in NtvApiService. They must be const
 * because annotation arguments must be compile-time constants.
 */
package ru.syvovio.client.data.network

internal object QueryParameters {
    const val KEY_TEXT = "keytext"
    const val SORT_BY_DATE = "sort_by_date"
    const val PAGE = "page"
    const val PAGE_SIZE = "page_size"

    const val GROUP_ID = "groupId"
    const val POST_ID = "postId"

    const val ACCESS_TOKEN = "access_token"
    const val AUTH_DATA = "auth_data"

    const val ORDER = "order"
    const val CHILDREN_COMMENTS_SIZE = "size_children_comments"
}
