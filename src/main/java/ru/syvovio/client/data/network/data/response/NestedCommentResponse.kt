/*
 * Describes a comment as the server sends it: its id, thread key, optional parent and reply-to
 * ids, author account id, text, zoned display date and moderation status string. Only parentId and
 * replyToId are declared nullable.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.ZonedDateTime

@JsonClass(generateAdapter = true)
public class NestedCommentResponse(
    @Json(name = "id")
    public val id: String,
    @Json(name = "thread_key")
    public val threadKey: String,
    @Json(name = "parent_id")
    public val parentId: String?,
    @Json(name = "reply_to_id")
    public val replyToId: String?,
    @Json(name = "account_id")
    public val accountId: String,
    @Json(name = "message")
    public val message: String,
    @Json(name = "display_date")
    public val displayDate: ZonedDateTime,
    @Json(name = "moderation_status")
    public val moderationStatus: String,
)
