/*
 * Converts segment request parameters between a JSON object and SegmentRequestParams, which has
 * six required fields: two strings, two ints and two longs. fromJson reads keys in any order,
 * skips unknown ones and keeps the last value of a repeated key. It checks for absent fields only
 * after endObject, so an explicit null fails at once with unexpectedNull and an absent key fails
 * with missingProperty. toJson writes all six keys in the order of options.
 */
package com.dorsaren.core.webview.messages.to_js

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import kotlin.Throws

/**
 * Hand-written form of the Moshi generated adapter for SegmentRequestMessage.SegmentRequestParams;
 * the names in options are the JSON keys, in the order of its properties.
 */
class SegmentRequestMessage_SegmentRequestParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SegmentRequestMessage.SegmentRequestParams>() {
    /**
     * The index selectName returns for a key is its position here, and the when in fromJson
     * matches on it; the two must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "cleanedUrl", "segmentType", "timeslot", "quality", "bufferSize")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    /**
     * These adapters are shared: intAdapter reads and writes both segmentType and quality, and
     * longAdapter both timeslot and bufferSize.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "segmentType")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "timeslot")

    /**
     * Capacity 64 is the exact length: 21 characters of prefix, 42 of the type name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(64) {
        append("GeneratedJsonAdapter(").append("SegmentRequestMessage.SegmentRequestParams").append(')')
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): SegmentRequestMessage.SegmentRequestParams {
        var url: String? = null
        var cleanedUrl: String? = null
        var segmentType: Int? = null
        var timeslot: Long? = null
        var quality: Int? = null
        var bufferSize: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                1 -> cleanedUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cleanedUrl", "cleanedUrl", reader)
                2 -> segmentType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segmentType", "segmentType", reader)
                3 -> timeslot = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeslot", "timeslot", reader)
                4 -> quality = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quality", "quality", reader)
                5 -> bufferSize = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bufferSize", "bufferSize", reader)
                -1 -> {
                    // Unknown names, such as a type label, are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The object is built only after every key was consumed, so the first absent field in
        // property order is the one reported.
        return SegmentRequestMessage.SegmentRequestParams(
            url = url ?: throw Util.missingProperty("url", "url", reader),
            cleanedUrl = cleanedUrl ?: throw Util.missingProperty("cleanedUrl", "cleanedUrl", reader),
            segmentType = segmentType ?: throw Util.missingProperty("segmentType", "segmentType", reader),
            timeslot = timeslot ?: throw Util.missingProperty("timeslot", "timeslot", reader),
            quality = quality ?: throw Util.missingProperty("quality", "quality", reader),
            bufferSize = bufferSize ?: throw Util.missingProperty("bufferSize", "bufferSize", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: SegmentRequestMessage.SegmentRequestParams?) {
        // Writing null is refused with a NullPointerException; a caller with an optional value
        // must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("cleanedUrl")
        stringAdapter.toJson(writer, value_.cleanedUrl)
        writer.name("segmentType")
        intAdapter.toJson(writer, value_.segmentType)
        writer.name("timeslot")
        longAdapter.toJson(writer, value_.timeslot)
        writer.name("quality")
        intAdapter.toJson(writer, value_.quality)
        writer.name("bufferSize")
        longAdapter.toJson(writer, value_.bufferSize)
        writer.endObject()
    }
}
