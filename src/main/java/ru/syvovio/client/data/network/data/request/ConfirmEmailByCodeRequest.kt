/*
 * Body of the request that confirms an email with a code, serialized by Moshi.
 */
package ru.syvovio.client.data.network.data.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The Kotlin property names differ from the JSON keys, e.g. code is sent as "pin".
 */
@JsonClass(generateAdapter = true)
class ConfirmEmailByCodeRequest(
        @Json(name = "pin")
        val code: String,
        @Json(name = "device_id")
        val deviceId: String,
        @Json(name = "device_vendor")
        val deviceVendor: String,
        @Json(name = "device_name")
        val deviceName: String
)
