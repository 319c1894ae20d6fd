package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A refreshed token pair; the refresh token may be absent, and then the stored one is kept.
 */
@JsonClass(generateAdapter = true)
class AccessTokenResponse(
    @Json(name = "access_token") val accessToken: String,
    @Json(name = "refresh_token") val refreshToken: String?,
    @Json(name = "token_type") val tokenType: String,
)
