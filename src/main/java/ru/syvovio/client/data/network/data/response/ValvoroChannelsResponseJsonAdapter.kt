/*
 * Converts a ValvoroChannelsResponse to and from a JSON object whose only known key is "channels".
 * Reading and writing that key go through one list adapter obtained from Moshi, which in turn
 * handles each channel element. Any other key in the input is skipped, and the object is valid
 * only if "channels" is present and not null.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ValvoroChannelsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ValvoroChannelsResponse>() {

    /**
     * This single name maps to index 0 in fromJson. Every other name makes selectName return -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("channels")
    /**
     * Each list element is parsed by the adapter for ValvoroChannelResponse, so one malformed
     * channel fails the whole list.
     */
    private val listOfValvoroChannelResponseAdapter: JsonAdapter<List<ValvoroChannelResponse>> = moshi.adapter(Types.newParameterizedType(List::class.java, ValvoroChannelResponse::class.java), emptySet(), "channels")

    override fun toString(): String {
        return StringBuilder(45).run {
            append("GeneratedJsonAdapter(ValvoroChannelsResponse)")
        }.toString()
    }

    override fun fromJson(reader: JsonReader): ValvoroChannelsResponse {
        reader.beginObject()
        var channels: List<ValvoroChannelResponse>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // "channels": null throws here. An empty array is accepted and gives an empty
                    // list.
                    channels = listOfValvoroChannelResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channels", "channels", reader)
                }
                -1 -> {
                    // An unknown key and its whole value are consumed, so extra fields sent with
                    // the list do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only a missing "channels" key reaches this throw, because an explicit null has already
        // failed inside the loop.
        return ValvoroChannelsResponse(
            channels ?: throw Util.missingProperty("channels", "channels", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ValvoroChannelsResponse?) {
        // Writing a null response throws, so a null must be handled by a nullSafe() wrapper or
        // before the call.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("channels")
            listOfValvoroChannelResponseAdapter.toJson(writer, value_.channels)
            endObject()
        }
    }
}
