package io.calvevia.data

import com.squareup.moshi.JsonClass

/**
 * A variant's payload: its type ("string", "json", ...) and the value as text.
 */
@JsonClass(generateAdapter = true)
data class Payload(
    val type: String,
    val value: String
)
