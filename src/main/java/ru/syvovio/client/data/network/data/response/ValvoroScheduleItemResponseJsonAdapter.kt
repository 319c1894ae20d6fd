/*
 * Converts a ValvoroScheduleItemResponse to and from a JSON object with five keys. The constructor
 * fetches delegate adapters from Moshi, and fromJson collects the values in any key order,
 * skipping unknown keys. After the object closes, fromJson requires both times and the title,
 * while poster and age restriction may be absent or null. toJson writes the five keys back in a
 * fixed order.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.OffsetDateTime

class ValvoroScheduleItemResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ValvoroScheduleItemResponse>() {

    /**
     * The index of each name is the branch number in fromJson, from 0 for "date_start" to 4 for
     * "age_restriction", and it must stay in step with those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date_start", "date_stop", "title", "poster", "age_restriction")
    /**
     * Moshi has no built-in adapter for OffsetDateTime, so the Moshi passed in must supply one.
     * That adapter decides which date text is accepted, and both time fields share it.
     */
    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> = moshi.adapter(OffsetDateTime::class.java, emptySet(), "dateStart")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "poster")

    override fun toString(): String {
        return StringBuilder(49).run {
            append("GeneratedJsonAdapter(ValvoroScheduleItemResponse)")
        }.toString()
    }

    override fun fromJson(reader: JsonReader): ValvoroScheduleItemResponse {
        reader.beginObject()
        var dateStart: OffsetDateTime? = null
        var dateStop: OffsetDateTime? = null
        var title: String? = null
        var poster: String? = null
        var cenz: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null start time throws here. A missing one is reported only after the
                    // loop.
                    dateStart = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateStart", "date_start", reader)
                }
                1 -> {
                    dateStop = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateStop", "date_stop", reader)
                }
                2 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                }
                3 -> {
                    // poster and age_restriction have no null check, so a null or missing value
                    // simply stays null.
                    poster = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    cenz = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Skipping both the name and the value keeps the reader aligned on the next
                    // key when the server adds fields.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each required value that is still null throws missingProperty with both its Kotlin name
        // and its JSON key, such as dateStop and date_stop.
        return ValvoroScheduleItemResponse(
            dateStart ?: throw Util.missingProperty("dateStart", "date_start", reader),
            dateStop ?: throw Util.missingProperty("dateStop", "date_stop", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            poster,
            cenz
        )
    }

    override fun toJson(writer: JsonWriter, value_: ValvoroScheduleItemResponse?) {
        if (value_ == null) {
            // A null item is rejected outright instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("date_start")
            offsetDateTimeAdapter.toJson(writer, value_.dateStart)
            name("date_stop")
            offsetDateTimeAdapter.toJson(writer, value_.dateStop)
            name("title")
            stringAdapter.toJson(writer, value_.title)
            name("poster")
            nullableStringAdapter.toJson(writer, value_.poster)
            name("age_restriction")
            // The Kotlin property cenz is written under the key "age_restriction", the same key
            // fromJson reads it from.
            nullableStringAdapter.toJson(writer, value_.cenz)
            endObject()
        }
    }
}
