/*
 * Reads and writes ConfirmEmailByCodeResponse, whose only field, tokenWithUser, travels under the
 * JSON key token. fromJson hands the nested object to the TokenWithUserResponse adapter obtained
 * from moshi and fails if token is null or absent. toJson writes the same single key.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter для класса [ConfirmEmailByCodeResponse]
 */
class ConfirmEmailByCodeResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<ConfirmEmailByCodeResponse>() {
    /**
     * Only one name is known, so selectName yields 0 for token and -1 for everything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token")
    private val tokenWithUserResponseAdapter: JsonAdapter<TokenWithUserResponse> = moshi.adapter(
        TokenWithUserResponse::class.java, emptySet(), "tokenWithUser")

    /**
     * 48 characters: 21 for the prefix, 26 for the class name and 1 for the closing bracket.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("ConfirmEmailByCodeResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ConfirmEmailByCodeResponse {
        var tokenWithUser: TokenWithUserResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    tokenWithUser = tokenWithUserResponseAdapter.fromJson(reader)
                    if (tokenWithUser == null) {
                        throw Util.unexpectedNull("tokenWithUser", "token", reader)
                    }
                }
            }
        }
        reader.endObject()
        // An empty object {} reaches here with tokenWithUser still null and throws
        // missingProperty.
        return ConfirmEmailByCodeResponse(tokenWithUser ?: throw Util.missingProperty(
            "tokenWithUser", "token", reader))
    }

    override fun toJson(writer: JsonWriter, value: ConfirmEmailByCodeResponse?) {
        if (value == null) {
            // Callers who need null output must wrap this adapter with nullSafe, as the message
            // says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        tokenWithUserResponseAdapter.toJson(writer, value.tokenWithUser)
        writer.endObject()
    }
}
