package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @param tokenWithUser (json, nullable) Token with the user data; may be missing
 */
@JsonClass(generateAdapter = true)
class AuthCommitResponse(
    @Json(name = "token")
    val tokenWithUser: TokenWithUserResponse?
)
