/*
 * Converts between AccessTokenResponse values and JSON objects with the keys access_token,
 * refresh_token and token_type, using Moshi's streaming reader and writer. The adapters for the
 * field values are looked up from the Moshi instance once, in the constructor, and reused on every
 * call. fromJson keeps each recognised value in a local, skips unknown keys and builds the result
 * only after the object has closed, so keys may come in any order. toJson writes the three keys in
 * a fixed order.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccessTokenResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AccessTokenResponse>() {
    /**
     * selectName returns the position of a matched key in this list (access_token 0, refresh_token
     * 1, token_type 2) or -1, so this order must match the branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("access_token", "refresh_token", "token_type")

    /**
     * Shared by access_token and token_type; the third argument is a field name that only appears
     * in error messages.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "accessToken")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "refreshToken")

    /**
     * The capacity 41 is the exact length of the result: 21 prefix characters, 19 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("AccessTokenResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): AccessTokenResponse {
        var accessToken: String? = null
        var refreshToken: String? = null
        var tokenType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key occurs twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed and ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required key fails here, with an error that names
                // both the property and the JSON key.
                0 -> accessToken =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "accessToken", "access_token",
                        reader
                    )
                // refresh_token is optional, so a JSON null and an absent key both leave
                // refreshToken null.
                1 -> refreshToken = nullableStringAdapter.fromJson(reader)
                2 -> tokenType =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "tokenType", "token_type",
                        reader
                    )
            }
        }
        reader.endObject()
        // Required keys that never appeared are detected only here, after the whole object has
        // been read; for example, {"access_token":"a"} gets this far and then fails on token_type.
        return AccessTokenResponse(
            accessToken = accessToken ?: throw Util.missingProperty(
                "accessToken", "access_token", reader
            ),
            refreshToken = refreshToken,
            tokenType = tokenType ?: throw Util.missingProperty(
                "tokenType", "token_type", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: AccessTokenResponse?) {
        if (value_ == null) {
            // Rejects a null top-level value instead of writing a JSON null, so call sites that
            // may hold null need the nullSafe() wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value_.accessToken)
        writer.name("refresh_token")
        // A null refreshToken is written as a JSON null; whether the key is kept depends on the
        // writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.refreshToken)
        writer.name("token_type")
        stringAdapter.toJson(writer, value_.tokenType)
        writer.endObject()
    }
}
