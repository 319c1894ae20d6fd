/*
 * Reads and writes DownloadRequestDataDto as a JSON object with Moshi. Each key is matched by its
 * position in options, and its value is decoded by a typed adapter into a nullable local. The DTO
 * is built only after the whole object is read, so a missing required field is reported after
 * endObject. Unknown keys are skipped, and only timeout may be null or absent.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import kotlin.Throws

class DownloadRequestDataDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DownloadRequestDataDto>() {
    /**
     * Option indexes 0 to 6 must stay in step with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "uri", "quality",
            "type", "duration", "bufferSize", "timeout")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "quality")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
            "duration")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "bufferSize")

    /**
     * Uses the boxed Long type so that a JSON null is accepted for timeout.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "timeout")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("DownloadRequestDataDto").append(')')
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): DownloadRequestDataDto {
        // Each local stays null until its key is seen, and a repeated key overwrites the earlier
        // value.
        var url1: String? = null
        var uri1: String? = null
        var quality1: Int? = null
        var type1: Int? = null
        var duration1: Long? = null
        var bufferSize1: Float? = null
        var timeout1: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required field throws here at once. An absent field
                // is caught later, when the DTO is built.
                0 -> url1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                1 -> uri1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uri", "uri", reader)
                2 -> quality1 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quality", "quality",
                        reader)
                3 -> type1 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                4 -> duration1 = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration",
                        reader)
                5 -> bufferSize1 = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bufferSize",
                        "bufferSize", reader)
                // There is no null check here: an explicit null and an absent key both leave
                // timeout null, which toSegmentRequestData turns into -1.
                6 -> timeout1 = nullableLongAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // For example, an object lacking duration reads fine up to here and then throws
        // missingProperty for duration.
        return DownloadRequestDataDto(
            url = url1 ?: throw Util.missingProperty("url", "url", reader),
            uri = uri1 ?: throw Util.missingProperty("uri", "uri", reader),
            quality = quality1 ?: throw Util.missingProperty("quality", "quality", reader),
            type = type1 ?: throw Util.missingProperty("type", "type", reader),
            duration = duration1 ?: throw Util.missingProperty("duration", "duration", reader),
            bufferSize = bufferSize1 ?: throw Util.missingProperty("bufferSize", "bufferSize", reader),
            timeout = timeout1
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: DownloadRequestDataDto?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Properties are written in declaration order, and timeout is written through its nullable
        // adapter even when null.
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("uri")
        stringAdapter.toJson(writer, value_.uri)
        writer.name("quality")
        intAdapter.toJson(writer, value_.quality)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("duration")
        longAdapter.toJson(writer, value_.duration)
        writer.name("bufferSize")
        floatAdapter.toJson(writer, value_.bufferSize)
        writer.name("timeout")
        nullableLongAdapter.toJson(writer, value_.timeout)
        writer.endObject()
    }
}
