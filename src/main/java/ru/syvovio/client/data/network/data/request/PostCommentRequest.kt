/*
 * Holds a comment message for a thread key, with optional parent and reply-to ids, mapped to
 * snake_case JSON keys.
 */
package ru.syvovio.client.data.network.data.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PostCommentRequest(
  @field:Json(name = "thread_key") val threadKey: String,
  @field:Json(name = "parent_id") val parentId: String?,
  @field:Json(name = "reply_to_id") val replyToId: String?,
  @field:Json(name = "message") val message: String,
)
