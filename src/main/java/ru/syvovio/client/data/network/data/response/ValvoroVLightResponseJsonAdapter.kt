/*
 * Reads and writes ValvoroVLightResponse as a JSON object with one string key, "android", using
 * Moshi's streaming reader and writer. fromJson walks the object's keys and skips all others. It
 * keeps the last value seen for "android", then builds the response, or throws when that key is
 * missing or null.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ValvoroVLightResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ValvoroVLightResponse>() {
    /**
     * Index 0 in selectName maps to "android"; unknown keys give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("android")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "androidVLight")

    /**
     * The capacity 43 is 21 for the prefix, 21 for the class name and one for the closing bracket.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("ValvoroVLightResponse").append(')') }

    override fun fromJson(reader: JsonReader): ValvoroVLightResponse {
        reader.beginObject()
        var androidVLight: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
									      }
                0 -> {
                    androidVLight = this.stringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here; an absent key is rejected after
                    // endObject.
                    if (androidVLight == null) {
                        throw Util.unexpectedNull("androidVLight", "android", reader)
                    }
								      }
            }
        }
        reader.endObject()
        return ValvoroVLightResponse(
            androidVLight ?: throw Util.missingProperty("androidVLight", "android", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ValvoroVLightResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("android")
        this.stringAdapter.toJson(writer, value_.androidVLight)
        writer.endObject()
    }
}
