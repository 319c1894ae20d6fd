/*
 * Holds six per-category search result counts, each a required non-null integer read from a short
 * JSON key like "news" or "video".
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SearchCountInfoResponse(
    @Json(name = "news") val newsCount: Int,
    @Json(name = "video") val videosCount: Int,
    @Json(name = "program") val programsCount: Int,
    @Json(name = "person") val personsCount: Int,
    @Json(name = "topic") val topicsCount: Int,
    @Json(name = "article") val articlesCount: Int
)
