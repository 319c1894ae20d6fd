/*
 * Holds one page of search results: paging and items go to PaginatedDataResponse, while countInfo
 * adds the per-category totals read from the "cnt" key.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.syvovio.client.data.network.data.response.content.BaseContentModelResponse

@JsonClass(generateAdapter = true)
class SearchResponse(
    @Json(name = "pagination") override val paging: PagingResponse,
    @Json(name = "items") override val items: List<BaseContentModelResponse>,
    @Json(name = "cnt") val countInfo: SearchCountInfoResponse
) : PaginatedDataResponse<BaseContentModelResponse>(paging = paging, items = items)
