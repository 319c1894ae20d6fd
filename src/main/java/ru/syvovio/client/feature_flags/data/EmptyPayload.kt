/*
 * Payload type with no fields, so every instance prints as EmptyPayload().
 */
package ru.syvovio.client.feature_flags.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EmptyPayload : FeatureFlagPayload() {
    override fun toString(): String = "EmptyPayload()"
}
