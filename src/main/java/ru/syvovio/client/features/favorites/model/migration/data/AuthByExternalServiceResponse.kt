/*
 * Models a JSON reply whose "token" field is itself an object holding a "token" string, so the
 * string sits two levels deep.
 */
package ru.syvovio.client.features.favorites.model.migration.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AuthByExternalServiceResponse(
    @Json(name = "token")
    val token: TokenContainer
) {

    @JsonClass(generateAdapter = true)
    class TokenContainer(
        @Json(name = "token")
        val token: String
    )
}
