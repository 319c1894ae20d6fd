/*
 * Converts EvaluationCount objects to and from JSON objects with the keys yes, no and variants.
 * fromJson accepts keys in any order and skips unknown ones. Only variants has a default, so the
 * bit mask tracks just that key. Once the object closes, the mask decides between the plain
 * constructor and a reflected, mask-taking constructor that supplies an empty variants map. toJson
 * writes yes, no and variants in a fixed order. The reflected constructor is cached in a volatile
 * field after first use.
 */
package io.calvevia.metrics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

internal class EvaluationCountJsonAdapter(moshi: Moshi) : JsonAdapter<EvaluationCount>() {
    private val options: JsonReader.Options = JsonReader.Options.of("yes", "no", "variants")

    /**
     * One primitive-int adapter serves both yes and no. Its result is still null-checked, so a
     * JSON null for either key throws.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "yes")

    private val mutableMapOfStringIntAdapter: JsonAdapter<MutableMap<String, Int>> =
        moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
            Int::class.javaObjectType), emptySet(), "variants")

    @Volatile
    private var constructorRef: Constructor<EvaluationCount>? = null

    /**
     * A capacity of 37 is 21 prefix characters, 15 for the type name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("EvaluationCount").append(')')
    }

    override fun fromJson(reader: JsonReader): EvaluationCount {
        // yes and no start as null rather than 0, so an absent key can be told apart from a zero
        // and reported by missingProperty.
        var yes: Int? = null
        var no: Int? = null
        var variants: MutableMap<String, Int>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> yes = intAdapter.fromJson(reader)
                    ?: throw unexpectedNull("yes", "yes", reader)
                1 -> no = intAdapter.fromJson(reader)
                    ?: throw unexpectedNull("no", "no", reader)
                2 -> { variants = mutableMapOfStringIntAdapter.fromJson(reader)
                    ?: throw unexpectedNull("variants", "variants", reader)
                    // 0xfffffffb is -5, every bit except bit 2 (value 4). Reading yes or no clears
                    // no bit, since neither has a default.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This holds only when variants appeared. For {"yes":3,"no":1}, mask0 stays -1, so the
        // reflective path runs and variants defaults to a new empty map.
        if (mask0 == 0xfffffffb.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return EvaluationCount(
                yes = yes ?: throw missingProperty("yes", "yes", reader),
                no = no ?: throw missingProperty("no", "no", reader),
                variants = variants as MutableMap<String, Int>
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<EvaluationCount> = this.constructorRef ?:
                EvaluationCount::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, MutableMap::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).
                also { this.constructorRef = it }
            // The null checks on yes and no run as the arguments are built, so a missing count
            // throws before newInstance is called. Both ints are boxed for the reflective call.
            return localConstructor.newInstance(
                yes ?: throw missingProperty("yes", "yes", reader),
                no ?: throw missingProperty("no", "no", reader),
                variants,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: EvaluationCount?) {
        // Null input is rejected; wrapping the adapter with nullSafe() lets null through as JSON
        // null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("yes")
        intAdapter.toJson(writer, value_.yes)
        writer.name("no")
        intAdapter.toJson(writer, value_.no)
        writer.name("variants")
        mutableMapOfStringIntAdapter.toJson(writer, value_.variants)
        writer.endObject()
    }
}
