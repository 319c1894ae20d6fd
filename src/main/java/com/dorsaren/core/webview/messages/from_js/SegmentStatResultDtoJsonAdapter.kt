/*
 * Reads and writes SegmentStatResultDto as a JSON object with eight named fields, using Moshi
 * adapters for strings, longs, booleans and ints. fromJson walks the object once, matching names
 * against options by index and holding values in nullable locals, and clears one bit of mask0 when
 * targetId appears. After the object closes it rejects any missing required field and chooses a
 * constructor: the plain one when targetId was read, or a reflectively found defaults constructor,
 * cached in constructorRef, when it was not. toJson writes all eight fields back in a fixed order.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SegmentStatResultDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SegmentStatResultDto>() {
    /**
     * The index of each name here is what selectName returns, so the branch numbers in fromJson
     * must follow this order; inserting or moving a name shifts every later branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "segmentId",
            "sourceId",
            "targetId",
            "waitTimeout",
            "downloadTimeout",
            "size",
            "connected",
            "mode",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "segmentId")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "waitTimeout")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "connected")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "mode")

    @Volatile
    private var constructorRef: Constructor<SegmentStatResultDto>? = null

    override fun toString(): String =
        buildString(42) {
            append("GeneratedJsonAdapter(").append("SegmentStatResultDto").append(')')
        }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): SegmentStatResultDto {
        // Each local starts as null so that, after the loop, null means the name never appeared in
        // the input.
        var localSegmentId: String? = null
        var sourceId: String? = null
        var targetId: String? = null
        var waitTimeout: Long? = null
        var downloadTimeout: Long? = null
        var size: Long? = null
        var connected: Boolean? = null
        var mode: Int? = null
        // All bits set means every defaultable parameter takes its default; only bit 2 (value 4,
        // the third parameter, targetId) is ever cleared here.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a present name fails at once with unexpectedNull, while an
                    // absent name fails only after endObject, with missingProperty.
                    localSegmentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segmentId", "segmentId", reader)
                }

                1 -> {
                    sourceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sourceId", "sourceId", reader)
                }

                2 -> {
                    targetId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("targetId", "targetId", reader)
                    // Clearing bit 2 records that targetId was supplied: -1 and 0xfffffffb gives
                    // -5.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    waitTimeout =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("waitTimeout", "waitTimeout", reader)
                }

                4 -> {
                    downloadTimeout =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("downloadTimeout", "downloadTimeout", reader)
                }

                5 -> {
                    size = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
                }

                6 -> {
                    connected =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("connected", "connected", reader)
                }

                7 -> {
                    mode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode", reader)
                }

                -1 -> {
                    // Unknown names and their values are skipped, so extra fields from the sender
                    // do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: input containing targetId leaves mask0 at -5 and takes this direct path; input
        // without it leaves mask0 at -1 and goes to the reflective constructor, which applies the
        // class's default for targetId.
        if (mask0 == 0xfffffffb.toInt()) {
            return SegmentStatResultDto(
                segmentId = localSegmentId ?: throw Util.missingProperty("segmentId", "segmentId", reader),
                sourceId = sourceId ?: throw Util.missingProperty("sourceId", "sourceId", reader),
                targetId = targetId!!,
                waitTimeout = waitTimeout ?: throw Util.missingProperty("waitTimeout", "waitTimeout", reader),
                downloadTimeout = downloadTimeout ?: throw Util.missingProperty("downloadTimeout", "downloadTimeout", reader),
                size = size ?: throw Util.missingProperty("size", "size", reader),
                connected = connected ?: throw Util.missingProperty("connected", "connected", reader),
                mode = mode ?: throw Util.missingProperty("mode", "mode", reader),
            )
        } else {
            // The parameter list is the eight property types followed by the Int defaults mask and
            // the marker type, matching Kotlin's defaults constructor; any mismatch makes
            // getDeclaredConstructor throw NoSuchMethodException.
            val localConstructorRef =
                this.constructorRef ?: (
                    SegmentStatResultDto::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
                )
            // targetId is passed unchecked and may be null, because its set bit in mask0 makes the
            // constructor use the default instead; the final null fills the marker slot.
            val result =
                localConstructorRef.newInstance(
                    localSegmentId ?: throw Util.missingProperty("segmentId", "segmentId", reader),
                    sourceId ?: throw Util.missingProperty("sourceId", "sourceId", reader),
                    targetId,
                    waitTimeout ?: throw Util.missingProperty("waitTimeout", "waitTimeout", reader),
                    downloadTimeout ?: throw Util.missingProperty("downloadTimeout", "downloadTimeout", reader),
                    size ?: throw Util.missingProperty("size", "size", reader),
                    connected ?: throw Util.missingProperty("connected", "connected", reader),
                    mode ?: throw Util.missingProperty("mode", "mode", reader),
                    mask0,
                    null,
                )
            return result
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: SegmentStatResultDto?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, in the same order as options, including a targetId that came
        // from a default.
        writer.beginObject()
        writer.name("segmentId")
        stringAdapter.toJson(writer, value_.segmentId)
        writer.name("sourceId")
        stringAdapter.toJson(writer, value_.sourceId)
        writer.name("targetId")
        stringAdapter.toJson(writer, value_.targetId)
        writer.name("waitTimeout")
        longAdapter.toJson(writer, value_.waitTimeout)
        writer.name("downloadTimeout")
        longAdapter.toJson(writer, value_.downloadTimeout)
        writer.name("size")
        longAdapter.toJson(writer, value_.size)
        writer.name("connected")
        booleanAdapter.toJson(writer, value_.connected)
        writer.name("mode")
        intAdapter.toJson(writer, value_.mode)
        writer.endObject()
    }
}
