/*
 * Describes one comment: its ids, thread key, author account, text, display date and moderation
 * status, with parent and reply target optional.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.ZonedDateTime

@JsonClass(generateAdapter = true)
class PostedCommentResponse(
    @Json(name = "id") val id: String,
    @Json(name = "thread_key") val threadKey: String,
    @Json(name = "parent_id") val parentId: String?,
    @Json(name = "reply_to_id") val replyToId: String?,
    @Json(name = "account_id") val accountId: String,
    @Json(name = "message") val message: String,
    @Json(name = "display_date") val displayDate: ZonedDateTime,
    @Json(name = "moderation_status") val moderationStatus: String
)
