package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @param isAgePinCorrect: bool, required. True, if age pin has succeeded
 */
@JsonClass(generateAdapter = true)
class CheckAgePinResponse(
    @Json(name = "is_success_age_pin")
    val isAgePinCorrect: Boolean
)
