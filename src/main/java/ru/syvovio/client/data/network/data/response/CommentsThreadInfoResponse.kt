/*
 * Summarizes a comment thread: the total comment count, the number still in moderation and the
 * thread itself, all required.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CommentsThreadInfoResponse(
    @Json(name = "comment_count")
    val commentCount: Int,
    @Json(name = "comment_in_moderation_count")
    val commentInModerationCount: Int,
    @Json(name = "thread")
    val thread: CommentThreadResponse
)
