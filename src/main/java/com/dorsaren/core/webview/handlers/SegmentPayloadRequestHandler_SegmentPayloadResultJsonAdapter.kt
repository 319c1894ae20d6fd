/*
 * Converts SegmentPayloadRequestHandler.SegmentPayloadResult, a payload string and its encoding,
 * to and from JSON with Moshi. The reader accepts the keys in any order and builds the value only
 * once both are present and non-null. The writer emits payload, then encoding.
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
 * Hand-written form of the Moshi generated adapter for SegmentPayloadRequestHandler.SegmentPayloadResult;
 * the names in options are the JSON keys, in the order of its properties.
 */
internal class SegmentPayloadRequestHandler_SegmentPayloadResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SegmentPayloadRequestHandler.SegmentPayloadResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("payload", "encoding")

    /**
     * One String adapter serves both payload and encoding.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "payload")

    /**
     * 71 is the exact length built: 21 for the prefix, 49 for the name and 1 for the bracket.
     */
    override fun toString(): String = buildString(71) {
        append("GeneratedJsonAdapter(").append("SegmentPayloadRequestHandler.SegmentPayloadResult").append(')')
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): SegmentPayloadRequestHandler.SegmentPayloadResult {
        var payload: String? = null
        var encoding: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null or non-string value throws here instead of leaving payload unset.
                0 -> payload = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payload", "payload", reader)
                1 -> encoding = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("encoding", "encoding", reader)
                -1 -> {
                    // Unknown names, such as a type label, are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both keys are required; for example, {"payload":"x"} without encoding fails with
        // missingProperty for encoding.
        return SegmentPayloadRequestHandler.SegmentPayloadResult(
            payload = payload ?: throw Util.missingProperty("payload", "payload", reader),
            encoding = encoding ?: throw Util.missingProperty("encoding", "encoding", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: SegmentPayloadRequestHandler.SegmentPayloadResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output uses the names in options, in their order, so it reads back through fromJson.
        writer.beginObject()
        writer.name("payload")
        stringAdapter.toJson(writer, value_.payload)
        writer.name("encoding")
        stringAdapter.toJson(writer, value_.encoding)
        writer.endObject()
    }
}
