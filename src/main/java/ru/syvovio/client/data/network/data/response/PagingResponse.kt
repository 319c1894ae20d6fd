/*
 * Paging metadata for a list response: the total pages, total items and page size are required,
 * while the current, page, previous and next page numbers may be null or missing.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PagingResponse(
    @Json(name = "current_page") val currentPage: Int?,
    @Json(name = "page") val page: Int?,
    @Json(name = "total_pages") val totalPages: Int,
    @Json(name = "total_items") val totalItems: Int,
    @Json(name = "prev_page") val previousPage: Int?,
    @Json(name = "next_page") val nextPage: Int?,
    @Json(name = "page_size") val pageSize: Int
)
