/*
 * Converts a ValvoroScheduleResponse to and from a JSON object whose one known key is "schedule".
 * A list adapter obtained from Moshi turns the array into schedule items and back, one element at
 * a time. Unknown keys are skipped, and a missing or null "schedule" fails the read.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ValvoroScheduleResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ValvoroScheduleResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("schedule")
    /**
     * The list adapter parses each element with the item adapter, so one bad entry, such as an
     * item without a title, fails the whole schedule.
     */
    private val listOfValvoroScheduleItemResponseAdapter: JsonAdapter<List<ValvoroScheduleItemResponse>> = moshi.adapter(Types.newParameterizedType(List::class.java, ValvoroScheduleItemResponse::class.java), emptySet(), "schedule")

    override fun toString(): String {
        return StringBuilder(45).run {
            append("GeneratedJsonAdapter(ValvoroScheduleResponse)")
        }.toString()
    }

    override fun fromJson(reader: JsonReader): ValvoroScheduleResponse {
        reader.beginObject()
        var schedule: List<ValvoroScheduleItemResponse>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // "schedule": null throws immediately. An empty array gives an empty list.
                    schedule = listOfValvoroScheduleItemResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("schedule", "schedule", reader)
                }
                -1 -> {
                    // An unknown key and its value are both consumed, so the loop continues with
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching this point with schedule still null means the key never appeared, which throws
        // missingProperty.
        return ValvoroScheduleResponse(
            schedule ?: throw Util.missingProperty("schedule", "schedule", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ValvoroScheduleResponse?) {
        // A null response cannot be written by this adapter. Callers needing null output wrap it
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("schedule")
            listOfValvoroScheduleItemResponseAdapter.toJson(writer, value_.schedule)
            endObject()
        }
    }
}
