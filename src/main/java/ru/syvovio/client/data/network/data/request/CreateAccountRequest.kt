package ru.syvovio.client.data.network.data.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Sign-up body; only device_vendor and device_name may be null.
 */
@JsonClass(generateAdapter = true)
class CreateAccountRequest(
    @Json(name = "name") val name: String,
    @Json(name = "email") val email: String,
    @Json(name = "password") val password: String,
    @Json(name = "agree") val agree: Boolean,
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "device_vendor") val deviceVendor: String?,
    @Json(name = "device_name") val deviceName: String?,
)
