/*
 * Converts SegmentDownloadHandler.SegmentLoadResult to and from JSON with Moshi. Reading matches
 * keys against options, fills nullable locals, and builds the result only after the whole object
 * is read. Writing emits the two keys in a fixed order and nests the stat object through its own
 * adapter.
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
 * Hand-written form of the Moshi generated adapter for SegmentDownloadHandler.SegmentLoadResult;
 * the names in options are the JSON keys, in the order of its properties.
 */
internal class SegmentDownloadHandler_SegmentLoadResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SegmentDownloadHandler.SegmentLoadResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "stat")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")

    /**
     * Nested stat objects go through the adapter that the given Moshi holds for SegmentLoadStat.
     */
    private val segmentLoadStatAdapter: JsonAdapter<SegmentDownloadHandler.SegmentLoadStat> = moshi.adapter(SegmentDownloadHandler.SegmentLoadStat::class.java, emptySet(), "stat")

    /**
     * The capacity 62 is the exact length of the text built: 21 for the prefix, 40 for the name
     * and 1 for the bracket.
     */
    override fun toString(): String = buildString(62) {
        append("GeneratedJsonAdapter(").append("SegmentDownloadHandler.SegmentLoadResult").append(')')
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): SegmentDownloadHandler.SegmentLoadResult {
        var status: String? = null
        var stat: SegmentDownloadHandler.SegmentLoadStat? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key; a repeated
            // key overwrites the earlier value.
            when (reader.selectName(options)) {
                // An explicit JSON null fails here instead of leaving status unset.
                0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                1 -> stat = segmentLoadStatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stat", "stat", reader)
                -1 -> {
                    // Unknown names, such as a type label, are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared throws through missingProperty. For example, {"status":"ok"}
        // with no stat fails even though status was read.
        return SegmentDownloadHandler.SegmentLoadResult(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            stat = stat ?: throw Util.missingProperty("stat", "stat", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: SegmentDownloadHandler.SegmentLoadResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("stat")
        segmentLoadStatAdapter.toJson(writer, value_.stat)
        writer.endObject()
    }
}
