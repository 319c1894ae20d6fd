/*
 * Holds the AccessTokenResponse found under the token key.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RefreshedTokenResponse(
    @Json(name = "token") val token: AccessTokenResponse
)
