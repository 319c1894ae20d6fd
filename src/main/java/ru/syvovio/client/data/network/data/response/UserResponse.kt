package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The account as the auth API returns it; only the avatar may be missing.
 */
@JsonClass(generateAdapter = true)
class UserResponse(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "email") val email: String,
    @Json(name = "age_pin_status") val agePinStatus: String,
    @Json(name = "is_email_confirmed") val emailConfirmed: Boolean,
    @Json(name = "avatar_path") val avatarUrl: String?,
)
