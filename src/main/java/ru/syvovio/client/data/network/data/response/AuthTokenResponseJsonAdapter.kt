/*
 * Reads and writes AuthTokenResponse, whose single token key is required, and delegates the nested
 * object to Moshi's TokenWithUserResponse adapter. A null token fails inside the loop with
 * unexpectedNull. An absent token passes the loop and fails after endObject with missingProperty.
 * So a response is built only when a non-null token was read.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthTokenResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AuthTokenResponse>() {
    /**
     * token is the only key; its index 0 is the single branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token")

    private val tokenWithUserResponseAdapter: JsonAdapter<TokenWithUserResponse> =
        moshi.adapter(TokenWithUserResponse::class.java, emptySet(), "tokenWithUser")

    /**
     * 39 = 21 prefix characters + 17 for the class name + 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("AuthTokenResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): AuthTokenResponse {
        var tokenWithUser: TokenWithUserResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // For example, {"token":null} fails here, while {} passes the loop and fails at
                // the return below.
                0 -> tokenWithUser =
                    tokenWithUserResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "tokenWithUser", "token", reader
                    )
            }
        }
        reader.endObject()
        // The absent-key check runs only after endObject, so unknown keys that follow token are
        // still consumed first.
        return AuthTokenResponse(
            tokenWithUser = tokenWithUser ?: throw Util.missingProperty(
                "tokenWithUser", "token", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: AuthTokenResponse?) {
        if (value_ == null) {
            // Null top-level values are rejected; nullable call sites need nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        // The nested adapter writes the token object inside this object.
        tokenWithUserResponseAdapter.toJson(writer, value_.tokenWithUser)
        writer.endObject()
    }
}
