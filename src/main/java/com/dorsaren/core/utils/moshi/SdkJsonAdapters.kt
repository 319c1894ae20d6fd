/*
 * Provides Moshi adapters for the SDK's custom JSON shapes. Segment ids and peering modes are
 * plain numbers, and the config message carries a map keyed by numbers written as strings. The
 * reader and writer of each adapter use the same shape, except that the config reader keeps only
 * supported keys.
 */
package com.dorsaren.core.utils.moshi

import android.util.SparseIntArray
import com.dorsaren.core.PeeringMode
import com.dorsaren.core.SegmentId
import com.dorsaren.core.webview.RemoteConfig
import com.dorsaren.core.webview.messages.from_js.ConfigMessageParams
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/** A segment id is a plain number in JSON. */
internal class SegmentIdJsonAdapter : JsonAdapter<SegmentId>() {
    override fun fromJson(reader: JsonReader): SegmentId = SegmentId(reader.nextInt())

    override fun toJson(writer: JsonWriter, value: SegmentId?) {
        // A null value writes JSON null, since JsonWriter.value accepts a nullable Number.
        writer.value(value?.value)
    }
}

/** A peering mode is its ordinal in JSON; an unknown number becomes the nearest end. */
internal class PeeringModeJsonAdapter : JsonAdapter<PeeringMode>() {
    override fun fromJson(reader: JsonReader): PeeringMode =
        PeeringMode.values()[reader.nextInt().coerceIn(0, PeeringMode.values().size - 1)]

    override fun toJson(writer: JsonWriter, value: PeeringMode?) {
        writer.value(value?.ordinal)
    }
}

/**
 * Reads `{"enabled": true, "configs": {"98": 0, "100": 5000}}`. Only the config keys that
 * [RemoteConfig] supports are kept.
 */
internal class ConfigMessageParamsAdapter : JsonAdapter<ConfigMessageParams>() {
    override fun fromJson(reader: JsonReader): ConfigMessageParams {
        var isEnabled = false
        val configs = SparseIntArray()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "enabled" -> isEnabled = reader.nextBoolean()
                "configs" -> {
                    reader.beginObject()
                    while (reader.hasNext()) {
                        // JSON keys are strings; a non-numeric key such as "abc" becomes null and
                        // is skipped together with its value.
                        val key = reader.nextName().toIntOrNull()
                        if (key != null && key in RemoteConfig.getSupportConfigs()) {
                            // A repeated key keeps its last value, since SparseIntArray.put
                            // replaces. A non-integer value makes nextInt throw, which fails the
                            // whole message.
                            configs.put(key, reader.nextInt())
                        } else {
                            reader.skipValue()
                        }
                    }
                    reader.endObject()
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // A message without an "enabled" field is read as disabled.
        return ConfigMessageParams(isEnabled, configs)
    }

    override fun toJson(writer: JsonWriter, value: ConfigMessageParams?) {
        writer.beginObject()
        // A null value is written as {"enabled":false,"configs":{}}.
        writer.name("enabled").value(value?.isEnabled == true)
        writer.name("configs").beginObject()
        value?.configs?.let { configs ->
            for (i in 0 until configs.size()) writer.name(configs.keyAt(i).toString()).value(configs.valueAt(i))
        }
        writer.endObject()
        writer.endObject()
    }
}
