/*
 * Request body holding a pin and three required device strings, each mapped to a snake_case JSON
 * key.
 */
package ru.syvovio.client.data.network.data.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ConfirmEmailByPinRequest(
	@Json(name = "pin") val pin: String,
	@Json(name = "device_id") val deviceId: String,
	@Json(name = "device_vendor") val deviceVendor: String,
	@Json(name = "device_name") val deviceName: String
)
