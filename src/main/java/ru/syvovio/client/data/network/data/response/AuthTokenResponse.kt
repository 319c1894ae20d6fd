package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @param tokenWithUser (TokenWithUserResponse, required) A structure containing the received
 * credentials as well as description of the authorized user.
 */
@JsonClass(generateAdapter = true)
class AuthTokenResponse(
    @Json(name = "token")
    val tokenWithUser: TokenWithUserResponse
)
