/*
 * Envelope for API replies: a status, an optional payload of type T and an optional error.
 */
package ru.syvovio.client.data.network.core

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BaseResponse<T>(
    @Json(name = "status") val status: Int = 200,
    @Json(name = "data") val payload: T?,
    @Json(name = "error") val error: Error?
) {

    @JsonClass(generateAdapter = true)
    class Error(
        @Json(name = "code") val code: String?,
        @Json(name = "description") val description: String?
    )

    /**
     * A 204 without an error counts as success; a 200 that carries an error object does not.
     */
    fun isSuccess(): Boolean = error == null && status in 200..299
}
