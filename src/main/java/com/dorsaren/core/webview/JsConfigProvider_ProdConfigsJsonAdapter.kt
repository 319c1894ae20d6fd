/*
 * Converts JsConfigProvider.ProdConfigs to and from JSON objects with Moshi. Reading matches each
 * property name against a fixed options table and hands each value to a per-type adapter. All five
 * properties must be present and non-null before the object is built. Unknown names are skipped.
 * Writing emits the same five properties in a fixed order through the same adapters, so reading
 * the output back gives an equal set of values.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class JsConfigProvider_ProdConfigsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JsConfigProvider.ProdConfigs>() {
    /**
     * The position of each name here is the index that selectName returns, and the branches of
     * fromJson depend on that index, so reordering this list changes which field receives which
     * value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("apiKey",
            "webSocketUrl",
            "isNeedSegmentStats",
            "features",
            "version")

    /**
     * One adapter serves apiKey, webSocketUrl and version, since all three are plain strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "apiKey")

    /**
     * Uses the primitive boolean class so the value maps to a Kotlin Boolean property.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isNeedSegmentStats")

    private val arrayOfStringAdapter: JsonAdapter<Array<String>> =
        moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "features")

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("JsConfigProvider.ProdConfigs").append(')')
    }

    /**
     * Each field starts as null, which means it has not been seen yet. If a key appears twice, the
     * later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): JsConfigProvider.ProdConfigs {
        reader.beginObject()
        var apiKey: String? = null
        var webSocketUrl: String? = null
        var isNeedSegmentStats: Boolean? = null
        var features: Array<String>? = null
        var version: String? = null
        while (reader.hasNext()) {
            // selectName returns the index of the name in options, or -1 for a name that is not
            // listed.
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected at once with unexpectedNull. A key that is
                // absent is reported only after the object ends.
                0 -> apiKey = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("apiKey", "apiKey", reader)
    
                1 -> webSocketUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("webSocketUrl", "webSocketUrl",
                            reader)
    
                2 -> isNeedSegmentStats = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isNeedSegmentStats",
                            "isNeedSegmentStats", reader)
    
                3 -> features = arrayOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("features", "features", reader)
    
                4 -> version = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("version", "version", reader)
    
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any property still null at this point was never in the JSON, so construction fails with
        // missingProperty naming the first missing one in this order.
        return JsConfigProvider.ProdConfigs(
            apiKey = apiKey ?: throw Util.missingProperty("apiKey", "apiKey", reader),
            webSocketUrl = webSocketUrl ?: throw Util.missingProperty("webSocketUrl",
                "webSocketUrl", reader),
            isNeedSegmentStats = isNeedSegmentStats ?:
                    throw Util.missingProperty("isNeedSegmentStats", "isNeedSegmentStats",
                            reader),
            features = features ?: throw Util.missingProperty("features", "features", reader),
            version = version ?: throw Util.missingProperty("version", "version", reader)
        )
    }

    /**
     * A null value is refused here rather than written as JSON null. Callers wanting null support
     * must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: JsConfigProvider.ProdConfigs?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("apiKey")
        stringAdapter.toJson(writer, value_.apiKey)
        writer.name("webSocketUrl")
        stringAdapter.toJson(writer, value_.webSocketUrl)
        writer.name("isNeedSegmentStats")
        booleanAdapter.toJson(writer, value_.isNeedSegmentStats)
        writer.name("features")
        arrayOfStringAdapter.toJson(writer, value_.features)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.endObject()
    }
}
