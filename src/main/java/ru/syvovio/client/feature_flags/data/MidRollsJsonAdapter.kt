/*
 * Converts MidRolls to and from a JSON object with the keys "enabled" and "intervalInSec". Reading
 * walks the object once, matches each key against a fixed option list and hands each value to a
 * primitive adapter taken from the Moshi instance. MidRolls is built only after the object closes
 * and both fields have been seen. Writing always emits both keys in the same order.
 */
package ru.syvovio.client.feature_flags.data

class MidRollsJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<MidRolls>() {
    /**
     * selectName returns the position of a key in this list, so the order must match the when
     * branches below: 0 is enabled and 1 is intervalInSec.
     */
    private val options = com.squareup.moshi.JsonReader.Options.of("enabled", "intervalInSec")

    private val booleanAdapter: com.squareup.moshi.JsonAdapter<kotlin.Boolean> = moshi.adapter(kotlin.Boolean::class.javaPrimitiveType!!, emptySet(), "enabled")

    private val intAdapter: com.squareup.moshi.JsonAdapter<kotlin.Int> = moshi.adapter(kotlin.Int::class.javaPrimitiveType!!, emptySet(), "intervalInSec")

    override fun toString(): kotlin.String = buildString(30) { append("GeneratedJsonAdapter(").append("MidRolls").append(')') }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): MidRolls {
        var enabled: kotlin.Boolean? = null
        var intervalInSec: kotlin.Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a known key fails here at once instead of being
                // treated as absent, and a repeated key simply overwrites the earlier value.
                0 -> enabled = booleanAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("enabled",
                        "enabled", reader)
                1 -> intervalInSec = intAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("intervalInSec",
                        "intervalInSec", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its whole value, nested or not, leaves the reader
                    // at the next key, so extra keys are tolerated.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key never seen leaves its local variable null and throws missingProperty, so
        // {"enabled":true} fails on intervalInSec.
        return MidRolls(
                enabled = enabled ?: throw com.squareup.moshi.internal.Util.missingProperty("enabled", "enabled",
                        reader),
                intervalInSec = intervalInSec ?: throw com.squareup.moshi.internal.Util.missingProperty("intervalInSec",
                        "intervalInSec", reader)
                                          )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: MidRolls?) {
        // Null values are rejected, so callers that need to write null must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("intervalInSec")
        intAdapter.toJson(writer, value_.intervalInSec)
        writer.endObject()
    }
}
