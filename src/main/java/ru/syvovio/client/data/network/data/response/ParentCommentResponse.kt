/*
 * Holds one top-level comment read from JSON, with its identity, text, display date and moderation
 * status. It also carries an optional count of nested comments awaiting moderation and an optional
 * paginated set of nested replies.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.ZonedDateTime

@JsonClass(generateAdapter = true)
public class ParentCommentResponse(
  @Json(name = "id")
  public val id: String,
  @Json(name = "thread_key")
  public val threadKey: String,
  @Json(name = "account_id")
  public val accountId: String,
  @Json(name = "message")
  public val message: String,
  @Json(name = "display_date")
  public val displayDate: ZonedDateTime,
  @Json(name = "moderation_status")
  public val moderationStatus: String,
  @Json(name = "children_comment_in_moderation_count")
  public val nestedCommentsInModerationCount: Int?,
  @Json(name = "children")
  public val nestedComments: PaginatedDataResponse<NestedCommentResponse>?,
)
