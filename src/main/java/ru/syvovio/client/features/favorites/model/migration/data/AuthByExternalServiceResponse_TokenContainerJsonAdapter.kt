/*
 * Reads and writes the inner token object of the auth reply, whose only field is the "token"
 * string, through Moshi's String adapter. fromJson reads one object, skips unknown keys and fails
 * if "token" is null or missing; toJson writes the object back with that single key.
 */
package ru.syvovio.client.features.favorites.model.migration.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import ru.syvovio.client.features.favorites.model.migration.data.AuthByExternalServiceResponse.TokenContainer

class AuthByExternalServiceResponse_TokenContainerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TokenContainer>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "token")

    /**
     * Capacity 66 is the label length: 21 for the prefix, 44 for the qualified class name and 1
     * for the parenthesis.
     */
    @Suppress("DEPRECATION")
    override fun toString(): String =
            buildString(66) {
                append("GeneratedJsonAdapter(")
                append("AuthByExternalServiceResponse.TokenContainer")
                append(')')
            }

    override fun fromJson(reader: JsonReader): TokenContainer {
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once, so token stays null after the loop only
                // when the key never appeared.
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key throws here, naming both the Kotlin property and the JSON key, which are
        // the same here.
        return TokenContainer(
                token = token ?: throw Util.missingProperty("token", "token", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value_: TokenContainer?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}
