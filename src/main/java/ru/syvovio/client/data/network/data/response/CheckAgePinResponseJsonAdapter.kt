/*
 * Translates the one-field JSON object {"is_success_age_pin": bool} to and from
 * CheckAgePinResponse. The boolean is required: an absent key is not read as false but raises
 * missingProperty once the object is closed, and a null value is rejected. Other keys are skipped.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckAgePinResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CheckAgePinResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("is_success_age_pin")

    /**
     * javaPrimitiveType selects Moshi's adapter for the primitive boolean.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isAgePinCorrect")

    /**
     * 41 = 21 prefix characters + 19 for the class name + 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CheckAgePinResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): CheckAgePinResponse {
        // Boxed and initially null, so a missing key stays distinguishable from false.
        var isAgePinCorrect: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A null result for the flag raises unexpectedNull, which names both
                // isAgePinCorrect and is_success_age_pin.
                0 -> isAgePinCorrect =
                    booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isAgePinCorrect", "is_success_age_pin",
                        reader
                    )
            }
        }
        reader.endObject()
        // For example, {"other":1} skips the unknown key, leaves isAgePinCorrect null and throws
        // here.
        return CheckAgePinResponse(
            isAgePinCorrect = isAgePinCorrect ?: throw Util.missingProperty(
                "isAgePinCorrect",
                "is_success_age_pin", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: CheckAgePinResponse?) {
        if (value_ == null) {
            // Rejects null input; use nullSafe() where null must be written.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("is_success_age_pin")
        // The flag is written as the JSON literal true or false.
        booleanAdapter.toJson(writer, value_.isAgePinCorrect)
        writer.endObject()
    }
}
