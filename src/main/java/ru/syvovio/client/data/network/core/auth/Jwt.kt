/*
 * Reads user profile fields from the payload section of a JWT, where the `sub` claim itself holds
 * a JSON string.
 */
package ru.syvovio.client.data.network.core.auth

import android.util.Base64
import org.json.JSONObject

class Jwt(private val jwtString: String) {

    data class Payload(
        val id: String,
        val name: String,
        val email: String,
        val agePinStatus: String,
        val emailConfirmed: Boolean,
        val avatarUrl: String?
    )

    fun payload(): Payload? {
        /**
         * If `sub` is missing, optString returns an empty string, which JSONObject rejects with a
         * JSONException.
         */
        val jwtPayload = JSONObject(extractJwtPayloadAsString()).optString(JWT_FIELD_SUB)
        val jwtSub = JSONObject(jwtPayload)
        /**
         * A `sub` without an id gives null instead of a partial profile.
         */
        return if (jwtSub.has("id")) {
            Payload(
                id = jwtSub.optString("id"),
                name = jwtSub.optString("name"),
                email = jwtSub.optString("email"),
                agePinStatus = jwtSub.optString("age_pin_status"),
                emailConfirmed = jwtSub.optBoolean("is_email_confirmed"),
                avatarUrl = jwtSub.optString("avatar_path").takeIf { it.isNotEmpty() }
            )
        } else {
            null
        }
    }

    private fun extractJwtPayloadAsString(): String {
        val jwtChunks = jwtString.split(JWT_DELIMITER)
        // The token must split into exactly three dot-separated parts, such as "a.b.c". Otherwise
        // require throws IllegalArgumentException.
        require(jwtChunks.size == REQUIRE_JWT_CHUNKS)
        // The middle part is decoded with the URL-safe Base64 alphabet.
        return Base64.decode(jwtChunks[JWT_PAYLOAD_INDEX], Base64.URL_SAFE).decodeToString()
    }

    companion object {
        private const val JWT_FIELD_SUB = "sub"
        private const val REQUIRE_JWT_CHUNKS = 3
        private const val JWT_PAYLOAD_INDEX = 1
        private const val JWT_DELIMITER = "."
    }
}
