/*
 * Converts AirConfigPayload to and from a JSON object with two keys, dvrEnabled and
 * preferableAirType. Reading matches each key against a prebuilt option table and passes its value
 * to a delegate adapter taken from the Moshi instance. The payload is built only after the object
 * closes. Writing emits both keys in a fixed order through the same delegates.
 */
package ru.syvovio.client.feature_flags.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AirConfigPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<AirConfigPayload>() {
    /**
     * Positions here are the branch numbers in fromJson: 0 is dvrEnabled and 1 is
     * preferableAirType.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dvrEnabled", "preferableAirType")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "dvrEnabled")

    private val airTypeAdapter: JsonAdapter<AirConfigPayload.AirType> =
      moshi.adapter(AirConfigPayload.AirType::class.java, emptySet(), "preferableAirType")

    override fun fromJson(reader: JsonReader): AirConfigPayload {
        var dvrEnabled: Boolean? = null
        var preferableAirType: AirConfigPayload.AirType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options, so extra keys are skipped rather
            // than failing; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> dvrEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dvrEnabled",
                    "dvrEnabled", reader)
                1 -> preferableAirType = airTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preferableAirType",
                    "preferableAirType", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, which throws a missing-property error;
        // an explicit JSON null has already thrown inside the loop.
        return AirConfigPayload(
            dvrEnabled = dvrEnabled ?: throw Util.missingProperty("dvrEnabled", "dvrEnabled", reader),
            preferableAirType = preferableAirType ?: throw Util.missingProperty("preferableAirType",
                "preferableAirType", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AirConfigPayload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dvrEnabled")
        booleanAdapter.toJson(writer, value_.dvrEnabled)
        writer.name("preferableAirType")
        airTypeAdapter.toJson(writer, value_.preferableAirType)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 is the exact length of GeneratedJsonAdapter(AirConfigPayload), which is 20 + 1 + 16 +
        // 1.
        val sb = 38
        return StringBuilder(sb).run {
            append("GeneratedJsonAdapter")
            append('(')
            append("AirConfigPayload")
            append(')')
            toString()
        }
    }
}
