/*
 * Converts CdnSegmentDownloadParams to and from JSON with Moshi. The reader takes segmentId and
 * url in any order, skips every other key, and builds the value only when both were present and
 * non-null. The writer emits segmentId, then url, with no type label.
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
 * Hand-written form of the Moshi generated adapter for CdnSegmentDownloadParams;
 * the names in options are the JSON keys, in the order of its properties.
 */
class CdnSegmentDownloadParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CdnSegmentDownloadParams>() {
    private val options: JsonReader.Options = JsonReader.Options.of("segmentId", "url")

    /**
     * Segment ids are read and written by the adapter that the given Moshi holds for SegmentId.
     */
    private val segmentIdAdapter: JsonAdapter<SegmentId> = moshi.adapter(SegmentId::class.java, emptySet(), "segmentId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    /**
     * 46 is the exact length built: 21 for the prefix, 24 for the name and 1 for the bracket.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("CdnSegmentDownloadParams").append(')')
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): CdnSegmentDownloadParams {
        var segmentId: SegmentId? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> segmentId = segmentIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segmentId", "segmentId", reader)
                1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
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
        // For example, {"segmentId":7} with no url throws missingProperty for url.
        return CdnSegmentDownloadParams(
            segmentId = segmentId ?: throw Util.missingProperty("segmentId", "segmentId", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: CdnSegmentDownloadParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The names written match options, so the output reads back through fromJson.
        writer.beginObject()
        writer.name("segmentId")
        segmentIdAdapter.toJson(writer, value_.segmentId)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
