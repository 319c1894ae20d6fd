/*
 * Reads and writes ValvoroChannelConfigResponse as a JSON object with Moshi, keeping only the
 * "android" key and skipping all others.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ValvoroChannelConfigResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ValvoroChannelConfigResponse>() {

    /**
     * With a single name, selectName returns 0 for "android" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("android")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "androidConfig")

    override fun toString(): String = "GeneratedJsonAdapter(ValvoroChannelConfigResponse)"

    override fun fromJson(reader: JsonReader): ValvoroChannelConfigResponse {
        reader.beginObject()
        var androidConfig: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null under "android" throws at once, before the rest of the object is
                // read.
                0 -> androidConfig = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("androidConfig", "android", reader)
                -1 -> {
                    // The name and the value are both skipped so that the reader stays aligned on
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without "android", such as {}, throws missingProperty here.
        return ValvoroChannelConfigResponse(
            androidConfig = androidConfig ?: throw Util.missingProperty("androidConfig", "android", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ValvoroChannelConfigResponse?) {
        // Null values are refused; writing a null requires a wrapped adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("android")
        stringAdapter.toJson(writer, value.androidConfig)
        writer.endObject()
    }
}
