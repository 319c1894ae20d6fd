/*
 * Reads and writes Variant objects as JSON objects with the keys name, enabled and payload,
 * handing each value to a Moshi adapter for its type. fromJson takes keys in any order and records
 * in a bit mask which of enabled and payload appeared. After the object closes, it either calls
 * the Variant constructor directly or, by reflection, the Kotlin constructor that takes that mask
 * so that unseen fields get their defaults. toJson writes the three keys in a fixed order. The
 * reflected constructor is looked up once and kept in a volatile field shared by all calls.
 */
package io.calvevia.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

internal class VariantJsonAdapter(moshi: Moshi) : JsonAdapter<Variant>() {
    /**
     * The order of these names fixes what selectName returns: 0 for name, 1 for enabled, 2 for
     * payload, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "enabled", "payload")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "enabled")

    private val nullablePayloadAdapter: JsonAdapter<Payload?> =
        moshi.adapter(Payload::class.java, emptySet(), "payload")

    @Volatile
    private var constructorRef: Constructor<Variant>? = null

    /**
     * A capacity of 29 fits the label exactly: 21 characters of prefix, 7 of the type name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Variant").append(')')
    }

    override fun fromJson(reader: JsonReader): Variant {
        var name: String? = null
        var enabled: Boolean? = false
        var payload: Payload? = null
        // All bits start set. Reading enabled clears bit 1 (value 2) and reading payload clears
        // bit 2 (value 4), so any bit still set marks a field left to its default. A repeated key
        // just overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("name", "name", reader)
                1 -> { enabled = booleanAdapter.fromJson(reader)
                    ?: throw unexpectedNull("enabled", "enabled", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> { payload = nullablePayloadAdapter.fromJson(reader)
                    // An explicit null payload still clears its bit, so the constructor receives
                    // null rather than the default.
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -7 is -1 with bits 1 and 2 cleared, so the direct call happens only when both enabled
        // and payload were present. For {"name":"a","enabled":true}, mask0 ends at -3 and the
        // reflective path runs.
        if (mask0 == -7) {
            @Suppress("UNCHECKED_CAST")
            return Variant(
                name = name ?: throw missingProperty("name", "name", reader),
                enabled = enabled!!,
                payload = payload
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Variant> = this.constructorRef ?:
                Variant::class.java.getDeclaredConstructor(String::class.java,
                    Boolean::class.javaPrimitiveType, Payload::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).
                also { this.constructorRef = it }
            // The trailing mask tells the constructor which parameters to replace with defaults,
            // and the null fills the marker slot.
            return localConstructor.newInstance(
                name ?: throw missingProperty("name", "name", reader),
                enabled,
                payload,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Variant?) {
        if (value_ == null) {
            // Null input is rejected; wrapping the adapter with nullSafe() handles null before
            // this method is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("payload")
        nullablePayloadAdapter.toJson(writer, value_.payload)
        writer.endObject()
    }
}
