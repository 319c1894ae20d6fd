/*
 * Holds one page of top-level comments for a thread, with its total and in-moderation counts. It
 * also holds an optional map from account id to commentator account, read from the JSON key
 * "accounts".
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class ParentCommentsResponse(
  @Json(name = "accounts")
  public val accountIdToAccountMap: Map<String, CommentatorAccountResponse>?,
  @Json(name = "comment_count")
  public val commentCount: Int,
  @Json(name = "comment_in_moderation_count")
  public val commentInModerationCount: Int,
  @Json(name = "comments")
  public val comments: PaginatedDataResponse<ParentCommentResponse>,
  @Json(name = "thread")
  public val thread: CommentThreadResponse,
)
