/*
 * Describes a commenter's account: a required id and name, plus an avatar path that may be null.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CommentatorAccountResponse(
    @Json(name = "account_id")
    val id: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "avatar_path")
    val avatarUrl: String?
)
