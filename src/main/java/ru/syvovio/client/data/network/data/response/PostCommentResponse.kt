/*
 * Holds the single posted comment returned under the comment key.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PostCommentResponse(
    @Json(name = "comment") val comment: PostedCommentResponse
)
