/*
 * Holds one comment thread as the server sends it: an optional id, the closed and published flags,
 * and a required key.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CommentThreadResponse(
    @Json(name = "id")
    val id: String?,
    @Json(name = "is_closed")
    val closed: Boolean,
    @Json(name = "is_published")
    val published: Boolean,
    @Json(name = "key")
    val key: String
)
