/*
 * Converts the parameters of a manifest request between a JSON object and ManifestRequestParams,
 * which has four required fields. fromJson walks the object once and matches each key against
 * options by index. A repeated key keeps its last value, and the object is built only after
 * endObject. An explicit null fails at once with unexpectedNull, and an absent key fails with
 * missingProperty. toJson always writes all four keys in one fixed order.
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
 * Hand-written form of the Moshi generated adapter for ManifestRequestMessage.ManifestRequestParams;
 * the names in options are the JSON keys, in the order of its properties.
 */
class ManifestRequestMessage_ManifestRequestParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ManifestRequestMessage.ManifestRequestParams>() {
    /**
     * selectName returns a key's position in this list, and the when branches in fromJson depend
     * on it; reordering one without the other would store values under the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "cleanedUrl", "timeslot", "segmentType")

    /**
     * This one String adapter reads and writes both url and cleanedUrl.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "timeslot")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "segmentType")

    /**
     * The capacity is the exact length of the result: 21 characters of prefix, 44 of the type name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(66) {
        append("GeneratedJsonAdapter(").append("ManifestRequestMessage.ManifestRequestParams").append(')')
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ManifestRequestMessage.ManifestRequestParams {
        var url: String? = null
        var cleanedUrl: String? = null
        var timeslot: Long? = null
        var segmentType: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                1 -> cleanedUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cleanedUrl", "cleanedUrl", reader)
                2 -> timeslot = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeslot", "timeslot", reader)
                3 -> segmentType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segmentType", "segmentType", reader)
                -1 -> {
                    // Unknown names, such as a type label, are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each ?: throw runs only after the whole object was read, so the error names the first
        // absent field in property order.
        return ManifestRequestMessage.ManifestRequestParams(
            url = url ?: throw Util.missingProperty("url", "url", reader),
            cleanedUrl = cleanedUrl ?: throw Util.missingProperty("cleanedUrl", "cleanedUrl", reader),
            timeslot = timeslot ?: throw Util.missingProperty("timeslot", "timeslot", reader),
            segmentType = segmentType ?: throw Util.missingProperty("segmentType", "segmentType", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ManifestRequestMessage.ManifestRequestParams?) {
        if (value_ == null) {
            // A null value is refused here rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("cleanedUrl")
        stringAdapter.toJson(writer, value_.cleanedUrl)
        writer.name("timeslot")
        longAdapter.toJson(writer, value_.timeslot)
        writer.name("segmentType")
        intAdapter.toJson(writer, value_.segmentType)
        writer.endObject()
    }
}
