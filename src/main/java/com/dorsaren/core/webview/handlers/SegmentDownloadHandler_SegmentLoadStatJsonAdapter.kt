/*
 * Converts SegmentDownloadHandler.SegmentLoadStat, which holds three Long fields, to and from JSON
 * with Moshi. The reader fills one nullable local per key and requires all three before it builds
 * the value. The writer emits them in the order payloadSize, ttfb, ttlb.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import kotlin.Throws

/**
 * Hand-written form of the Moshi generated adapter for SegmentDownloadHandler.SegmentLoadStat;
 * the names in options are the JSON keys, in the order of its properties.
 */
internal class SegmentDownloadHandler_SegmentLoadStatJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SegmentDownloadHandler.SegmentLoadStat>() {
    private val options: JsonReader.Options = JsonReader.Options.of("payloadSize", "ttfb", "ttlb")

    /**
     * One adapter for the primitive long serves all three fields.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "payloadSize")

    /**
     * 60 is the exact length built: 21 for the prefix, 38 for the name and 1 for the bracket.
     */
    override fun toString(): String = buildString(60) {
        append("GeneratedJsonAdapter(").append("SegmentDownloadHandler.SegmentLoadStat").append(')')
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): SegmentDownloadHandler.SegmentLoadStat {
        var payloadSize: Long? = null
        var ttfb: Long? = null
        var ttlb: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes 0, 1 and 2 follow the order of options; a key seen twice keeps its last
            // value.
            when (reader.selectName(options)) {
                // A null or non-number value throws instead of defaulting to zero.
                0 -> payloadSize = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payloadSize", "payloadSize", reader)
                1 -> ttfb = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ttfb", "ttfb", reader)
                2 -> ttlb = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ttlb", "ttlb", reader)
                -1 -> {
                    // Unknown names, such as a type label, are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three fields are required; for example, {"payloadSize":10,"ttfb":3} throws for ttlb.
        return SegmentDownloadHandler.SegmentLoadStat(
            payloadSize = payloadSize ?: throw Util.missingProperty("payloadSize", "payloadSize", reader),
            ttfb = ttfb ?: throw Util.missingProperty("ttfb", "ttfb", reader),
            ttlb = ttlb ?: throw Util.missingProperty("ttlb", "ttlb", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: SegmentDownloadHandler.SegmentLoadStat?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Fields are written in the same order and with the same names as options, so a written
        // value reads straight back through fromJson.
        writer.beginObject()
        writer.name("payloadSize")
        longAdapter.toJson(writer, value_.payloadSize)
        writer.name("ttfb")
        longAdapter.toJson(writer, value_.ttfb)
        writer.name("ttlb")
        longAdapter.toJson(writer, value_.ttlb)
        writer.endObject()
    }
}
