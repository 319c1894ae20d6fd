/*
 * Reads and writes PreRoll as a JSON object with a single "enabled" key, passing the boolean
 * through Moshi's primitive adapter. fromJson scans every key, keeps only "enabled" and constructs
 * PreRoll once endObject has been consumed.
 */
package ru.syvovio.client.feature_flags.data

class PreRollJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<PreRoll>() {
    private val options = com.squareup.moshi.JsonReader.Options.of("enabled")

    private val booleanAdapter: com.squareup.moshi.JsonAdapter<kotlin.Boolean> = moshi.adapter(kotlin.Boolean::class.javaPrimitiveType!!, emptySet(), "enabled")

    /**
     * The capacity of 29 equals the length of the built text: 21 characters of prefix, 7 for the
     * type name and 1 for the parenthesis.
     */
    override fun toString(): kotlin.String = buildString(29) { append("GeneratedJsonAdapter(").append("PreRoll").append(')') }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): PreRoll {
        var enabled: kotlin.Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws unexpectedNull, and a repeated key keeps the last value.
                0 -> enabled = booleanAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("enabled",
                        "enabled", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are dropped together with their value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without "enabled", such as {}, throws missingProperty here.
        return PreRoll(
                enabled = enabled ?: throw com.squareup.moshi.internal.Util.missingProperty("enabled", "enabled",
                        reader)
                     )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: PreRoll?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.endObject()
    }
}
