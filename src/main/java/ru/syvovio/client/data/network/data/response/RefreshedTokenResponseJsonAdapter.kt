/*
 * Converts RefreshedTokenResponse to and from a JSON object whose only key is "token", handing the
 * nested value to the AccessTokenResponse adapter obtained from Moshi. fromJson reads keys in any
 * order, skips unknown ones and requires "token" to be present with a non-null value; toJson
 * writes that one key back.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RefreshedTokenResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RefreshedTokenResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token")
    private val accessTokenResponseAdapter: JsonAdapter<AccessTokenResponse> =
        moshi.adapter(AccessTokenResponse::class.java, emptySet(), "token")

    override fun toString(): String = "GeneratedJsonAdapter(RefreshedTokenResponse)"
    /**
     * If "token" occurs twice, the later value wins, because each match simply overwrites the
     * local variable.
     */
    override fun fromJson(reader: JsonReader): RefreshedTokenResponse {
        var token: AccessTokenResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val tokenValue = accessTokenResponseAdapter.fromJson(reader)
                    token = tokenValue ?: throw Util.unexpectedNull("token", "token", reader)
                }

                -1 -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // must be skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RefreshedTokenResponse(
            token = token ?: throw Util.missingProperty("token", "token", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: RefreshedTokenResponse?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        accessTokenResponseAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}
