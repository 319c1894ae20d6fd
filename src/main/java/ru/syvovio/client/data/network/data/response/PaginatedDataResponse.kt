/*
 * One page of items of type T with its paging data; both properties are open for subclasses to
 * override.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class PaginatedDataResponse<T>(
    @Json(name = "pagination")
    open val paging: PagingResponse,
    @Json(name = "items")
    open val items: List<T>,
)
