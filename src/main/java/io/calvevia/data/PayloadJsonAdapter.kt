/*
 * Maps a Payload to and from a JSON object. fromJson collects both fields in one pass and builds
 * the Payload only after endObject, and toJson writes type, then value.
 */
package io.calvevia.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * Reads and writes Payload as a JSON object with keys type and value, both required. Unknown keys
 * are skipped on read.
 */
internal class PayloadJsonAdapter(moshi: Moshi) : JsonAdapter<Payload>() {
    /**
     * selectName answers with the index in this list, 0 for type and 1 for value, and the when in
     * fromJson relies on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "value")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * Capacity 29 is the exact length: 21 characters of prefix, 7 for Payload and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Payload").append(')')
    }

    override fun fromJson(reader: JsonReader): Payload {
        var type: String? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here at once, and a repeated key keeps its last value.
                0 -> type = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("type", "type", reader)
                1 -> value = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("value", "value", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Payload(
            type = type ?: throw missingProperty("type", "type", reader),
            value = value ?: throw missingProperty("value", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Payload?) {
        // null is refused; writing an optional Payload needs this adapter's nullSafe() form.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
