/*
 * Wraps the account object returned for the current user. The "account" key is required and may
 * not be null.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class GetSelfResponse(
    @Json(name = "account")
    public val user: UserResponse,
)
