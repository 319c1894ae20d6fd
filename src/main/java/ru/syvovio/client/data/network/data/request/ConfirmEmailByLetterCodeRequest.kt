package ru.syvovio.client.data.network.data.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The code from the confirmation letter, sent as "pin".
 */
@JsonClass(generateAdapter = true)
class ConfirmEmailByLetterCodeRequest(
    @Json(name = "pin") val pin: String,
)
