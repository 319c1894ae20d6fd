package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.syvovio.client.data.network.data.AuthService

/**
 * @param externalId (string, required) The ID provided by external authentication service
 * @param serviceName (required) The external authentication service
 * @param email (string, optional) User email
 * @param userName (string, required) User name
 * @param signature (string, required) Signature of this external authorization
 * @param mustEnterEmailManually (bool, required) Whether the user has to enter his email manually
 */
@JsonClass(generateAdapter = true)
class AuthByExternalServiceResponse(
    @Json(name = "external_id")
    val externalId: String,
    @Json(name = "type")
    val serviceName: AuthService,
    @Json(name = "email")
    val email: String?,
    @Json(name = "name")
    val userName: String,
    @Json(name = "signature")
    val signature: String,
    @Json(name = "ask_for_email_if_unauthorized")
    val mustEnterEmailManually: Boolean
)
