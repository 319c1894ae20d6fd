/*
 * Maps a JSON object with one optional token key to AuthCommitResponse, passing the nested value
 * to Moshi's adapter for TokenWithUserResponse. A missing or null token never causes a failure;
 * both give a response whose tokenWithUser is null.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthCommitResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AuthCommitResponse>() {
    /**
     * selectName yields 0 for token and -1 for every other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token")

    private val nullableTokenWithUserResponseAdapter:
            JsonAdapter<TokenWithUserResponse?> =
        moshi.adapter(TokenWithUserResponse::class.java, emptySet(), "tokenWithUser")

    /**
     * 40 = 21 prefix characters + 18 for the class name + 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AuthCommitResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): AuthCommitResponse {
        var tokenWithUser: TokenWithUserResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Skipping both name and value leaves the reader at the next key, so extra
                    // fields from the server do no harm.
                    reader.skipValue()
                }
                // A repeated token key keeps only the last value, including a later null.
                0 -> tokenWithUser = nullableTokenWithUserResponseAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return AuthCommitResponse(
            tokenWithUser = tokenWithUser
        )
    }

    override fun toJson(writer: JsonWriter, value_: AuthCommitResponse?) {
        if (value_ == null) {
            // Refuses null input; callers that need to write null must use nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        // A null tokenWithUser is written as a JSON null, subject to the writer's serializeNulls
        // setting.
        nullableTokenWithUserResponseAdapter.toJson(writer, value_.tokenWithUser)
        writer.endObject()
    }
}
