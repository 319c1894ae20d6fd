/*
 * Authorization payload keyed by an external id and a signature. The provider is written through
 * AuthService's wire names, mustEnterEmailManually goes out as ask_for_email_if_unauthorized, and
 * only the two device details are nullable.
 */
package ru.syvovio.client.data.network.data.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.syvovio.client.data.network.data.AuthService

@JsonClass(generateAdapter = true)
class CommitAuthorizationRequest(
    @Json(name = "external_id") val externalId: String,
    @Json(name = "type") val serviceName: AuthService,
    @Json(name = "email") val email: String,
    @Json(name = "name") val userName: String,
    @Json(name = "signature") val signature: String,

    @Json(name = "ask_for_email_if_unauthorized")
    val mustEnterEmailManually: Boolean,

    @Json(name = "device_id") val deviceId: String,
    @Json(name = "device_vendor") val deviceVendor: String?,
    @Json(name = "device_name") val deviceName: String?
)
