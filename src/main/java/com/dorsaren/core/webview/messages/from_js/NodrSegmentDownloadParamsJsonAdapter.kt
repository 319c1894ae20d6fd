/*
 * Converts NodrSegmentDownloadParams to and from JSON with Moshi. The reader matches segmentId,
 * url and timeout against options in any order, skips other keys, and requires all three before it
 * builds the value. The writer emits them in that same order, with no type label.
 */
package com.dorsaren.core.webview.messages.from_js

import com.dorsaren.core.SegmentId
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import kotlin.Throws

/**
 * Hand-written form of the Moshi generated adapter for NodrSegmentDownloadParams;
 * the names in options are the JSON keys, in the order of its properties.
 */
class NodrSegmentDownloadParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NodrSegmentDownloadParams>() {
    private val options: JsonReader.Options = JsonReader.Options.of("segmentId", "url", "timeout")

    /**
     * SegmentId goes through whatever adapter the given Moshi holds for it.
     */
    private val segmentIdAdapter: JsonAdapter<SegmentId> = moshi.adapter(SegmentId::class.java, emptySet(), "segmentId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    /**
     * timeout is read as a primitive long; a JSON null or a non-number throws rather than
     * defaulting.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "timeout")

    /**
     * 47 is the exact length built: 21 for the prefix, 25 for the name and 1 for the bracket.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("NodrSegmentDownloadParams").append(')')
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): NodrSegmentDownloadParams {
        var segmentId: SegmentId? = null
        var url: String? = null
        var timeout: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes 0 to 2 follow options; a key given twice keeps its last value.
            when (reader.selectName(options)) {
                0 -> segmentId = segmentIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segmentId", "segmentId", reader)
                1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                2 -> timeout = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeout", "timeout", reader)
                -1 -> {
                    // Unknown names, such as a type label, are skipped with their values.
                    reader.skipName()
                    // skipValue also drops nested objects and arrays, so the loop resumes at the
                    // next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // There is no default: {"segmentId":7,"url":"u"} without timeout throws missingProperty
        // for timeout.
        return NodrSegmentDownloadParams(
            segmentId = segmentId ?: throw Util.missingProperty("segmentId", "segmentId", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            timeout = timeout ?: throw Util.missingProperty("timeout", "timeout", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: NodrSegmentDownloadParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The names written match options, so a written value reads back through fromJson.
        writer.beginObject()
        writer.name("segmentId")
        segmentIdAdapter.toJson(writer, value_.segmentId)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("timeout")
        longAdapter.toJson(writer, value_.timeout)
        writer.endObject()
    }
}
