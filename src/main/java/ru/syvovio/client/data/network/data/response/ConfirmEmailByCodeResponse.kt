/*
 * Carries the single required token object, read from the JSON key token.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ConfirmEmailByCodeResponse(
    @Json(name = "token")
    val tokenWithUser: TokenWithUserResponse
)
