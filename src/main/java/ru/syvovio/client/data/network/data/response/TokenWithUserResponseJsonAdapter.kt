/*
 * Maps a JSON object holding tokens plus a nested user to TokenWithUserResponse and back, using
 * Moshi. fromJson walks the object's keys once and matches each one against options by index. It
 * hands the nested "user_data" object to the UserResponse adapter taken from the same Moshi
 * instance. toJson writes the four keys in a fixed order. All four fields are required, so both a
 * JSON null and an absent key end in an exception.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TokenWithUserResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TokenWithUserResponse>() {

    /**
     * This order fixes the indexes used in fromJson's when branches (access_token is 0, user_data
     * is 3), so reordering this list without the branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "access_token",
        "refresh_token",
        "token_type",
        "user_data",
    )

    /**
     * One String adapter serves all three token fields; the last argument only names the field in
     * Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "accessToken",
    )

    private val userResponseAdapter: JsonAdapter<UserResponse> = moshi.adapter(
        UserResponse::class.java,
        emptySet(),
        "user",
    )

    override fun toString(): String = "GeneratedJsonAdapter(TokenWithUserResponse)"

    override fun fromJson(reader: JsonReader): TokenWithUserResponse {
        reader.beginObject()
        var accessToken: String? = null
        var refreshToken: String? = null
        var tokenType: String? = null
        var user: UserResponse? = null
        // A repeated key overwrites the earlier value, so the last occurrence in the object wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> accessToken = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("accessToken", "access_token", reader)
                1 -> refreshToken = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("refreshToken", "refresh_token", reader)
                2 -> tokenType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tokenType", "token_type", reader)
                3 -> user = userResponseAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("user", "user_data", reader)
                -1 -> {
                    // For an unknown key selectName returns -1, and both the name and its value
                    // must be skipped so the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Missing keys can only be detected after the whole object is read, because keys may
        // arrive in any order.
        reader.endObject()
        return TokenWithUserResponse(
            accessToken = accessToken ?: throw Util.missingProperty("accessToken", "access_token", reader),
            refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refresh_token", reader),
            tokenType = tokenType ?: throw Util.missingProperty("tokenType", "token_type", reader),
            user = user ?: throw Util.missingProperty("user", "user_data", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: TokenWithUserResponse?) {
        // Null input is rejected rather than written as JSON null; a caller that needs null output
        // must wrap the adapter as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value.accessToken)
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value.refreshToken)
        writer.name("token_type")
        stringAdapter.toJson(writer, value.tokenType)
        writer.name("user_data")
        userResponseAdapter.toJson(writer, value.user)
        writer.endObject()
    }
}
