/*
 * Converts SegmentPayloadHandler.SegmentPayloadResult, which holds two Long timings, to and from
 * JSON with Moshi. Reading collects ttreceive and ttdecode in any order and fails if either is
 * absent or null. Writing emits them in that fixed order.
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
 * Hand-written form of the Moshi generated adapter for SegmentPayloadHandler.SegmentPayloadResult;
 * the names in options are the JSON keys, in the order of its properties.
 */
internal class SegmentPayloadHandler_SegmentPayloadResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SegmentPayloadHandler.SegmentPayloadResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ttreceive", "ttdecode")

    /**
     * The same long adapter reads and writes both fields.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "ttreceive")

    /**
     * 64 is the exact length built: 21 for the prefix, 42 for the name and 1 for the bracket.
     */
    override fun toString(): String = buildString(64) {
        append("GeneratedJsonAdapter(").append("SegmentPayloadHandler.SegmentPayloadResult").append(')')
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): SegmentPayloadHandler.SegmentPayloadResult {
        var ttreceive: Long? = null
        var ttdecode: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicate key keeps its last value; an unknown key goes to the -1 branch.
            when (reader.selectName(options)) {
                0 -> ttreceive = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ttreceive", "ttreceive", reader)
                1 -> ttdecode = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ttdecode", "ttdecode", reader)
                -1 -> {
                    // Unknown names, such as a type label, are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"ttreceive":5} alone throws missingProperty for ttdecode, while
        // {"ttreceive":5,"ttdecode":2} gives 5 and 2.
        return SegmentPayloadHandler.SegmentPayloadResult(
            ttreceive = ttreceive ?: throw Util.missingProperty("ttreceive", "ttreceive", reader),
            ttdecode = ttdecode ?: throw Util.missingProperty("ttdecode", "ttdecode", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: SegmentPayloadHandler.SegmentPayloadResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written with the same names the reader matches, so the output reads back
        // unchanged.
        writer.beginObject()
        writer.name("ttreceive")
        longAdapter.toJson(writer, value_.ttreceive)
        writer.name("ttdecode")
        longAdapter.toJson(writer, value_.ttdecode)
        writer.endObject()
    }
}
