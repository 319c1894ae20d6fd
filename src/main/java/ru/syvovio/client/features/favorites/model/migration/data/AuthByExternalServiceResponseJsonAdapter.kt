/*
 * Reads and writes AuthByExternalServiceResponse with Moshi, handing the nested object under
 * "token" to a TokenContainer adapter fetched once from the Moshi instance. fromJson walks the
 * keys of one object, keeps the "token" value and skips every other key; toJson writes that single
 * key and delegates its value.
 */
package ru.syvovio.client.features.favorites.model.migration.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import ru.syvovio.client.features.favorites.model.migration.data.AuthByExternalServiceResponse.TokenContainer

class AuthByExternalServiceResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthByExternalServiceResponse>() {
    /**
     * selectName returns 0 for "token" and -1 for any other name, which selects the when branch in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token")

    private val tokenContainerAdapter: JsonAdapter<TokenContainer> =
            moshi.adapter<TokenContainer>(TokenContainer::class.java, emptySet(), "token")

    /**
     * Capacity 51 is the exact length of the label: 21 for the prefix, 29 for the class name and 1
     * for the closing parenthesis.
     */
    @Suppress("DEPRECATION")
    override fun toString(): String =
            buildString(51) {
                append("GeneratedJsonAdapter(")
                append("AuthByExternalServiceResponse")
                append(')')
            }

    override fun fromJson(reader: JsonReader): AuthByExternalServiceResponse {
        var tokenContainer: TokenContainer? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws instead of being stored, and a repeated key overwrites
                // the earlier value.
                0 -> tokenContainer = tokenContainerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader) // ru.syvovio.client.features.favorites.model.migration.data.AuthByExternalServiceResponse.TokenContainer
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key is reported only here, after the whole object has been consumed.
        return AuthByExternalServiceResponse(
                token = tokenContainer ?: throw Util.missingProperty("token", "token", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value_: AuthByExternalServiceResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        tokenContainerAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}
