/*
 * Converts Bucket objects to and from JSON objects with the keys start, stop and toggles, handing
 * each value to a Moshi adapter for its type. fromJson takes keys in any order and records in a
 * bit mask which of the defaulted fields, stop and toggles, appeared. When the object closes, it
 * either calls the Bucket constructor directly or, by reflection, the mask-taking constructor so
 * that unseen fields take the defaults declared in Bucket. toJson writes all three keys in a fixed
 * order. The reflected constructor is kept in a volatile field after its first lookup.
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
import java.util.Date

internal class BucketJsonAdapter(moshi: Moshi) : JsonAdapter<Bucket>() {
    private val options: JsonReader.Options = JsonReader.Options.of("start", "stop", "toggles")

    private val dateAdapter: JsonAdapter<Date> =
        moshi.adapter(Date::class.java, emptySet(), "start")

    /**
     * The same Date type as dateAdapter, but typed nullable because stop is not checked for null.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "stop")

    private val mutableMapOfStringEvaluationCountAdapter: JsonAdapter<MutableMap<String,
        EvaluationCount>> = moshi.adapter(Types.newParameterizedType(MutableMap::class.java,
        String::class.java, EvaluationCount::class.java), emptySet(), "toggles")

    @Volatile
    private var constructorRef: Constructor<Bucket>? = null

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Bucket").append(')')
    }

    override fun fromJson(reader: JsonReader): Bucket {
        var start: Date? = null
        var stop: Date? = null
        var toggles: MutableMap<String, EvaluationCount>? = null
        // Bit 1 (value 2) tracks stop and bit 2 (value 4) tracks toggles. start has no bit because
        // it has no default and must be present.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> start = dateAdapter.fromJson(reader)
                    ?: throw unexpectedNull("start", "start", reader)
                1 -> { stop = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> { toggles = mutableMapOfStringEvaluationCountAdapter.fromJson(reader)
                    ?: throw unexpectedNull("toggles", "toggles", reader)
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
        // This matches only when both stop and toggles were read. For an object with start alone,
        // mask0 stays -1, and the reflective constructor gives stop null and toggles a new empty
        // map.
        if (mask0 == -7) {
            @Suppress("UNCHECKED_CAST")
            return Bucket(
                start = start ?: throw missingProperty("start", "start", reader),
                stop = stop,
                toggles = toggles as MutableMap<String, EvaluationCount>
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Bucket> = this.constructorRef ?:
                Bucket::class.java.getDeclaredConstructor(Date::class.java, Date::class.java,
                    MutableMap::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).
                also { this.constructorRef = it }
            // Besides the fields, the constructor gets mask0 to pick which defaults to apply and
            // null for the marker slot. The start check still runs first, so a missing start
            // throws before any instance is made.
            return localConstructor.newInstance(
                start ?: throw missingProperty("start", "start", reader),
                stop,
                toggles,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Bucket?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("start")
        dateAdapter.toJson(writer, value_.start)
        writer.name("stop")
        nullableDateAdapter.toJson(writer, value_.stop)
        writer.name("toggles")
        mutableMapOfStringEvaluationCountAdapter.toJson(writer, value_.toggles)
        writer.endObject()
    }
}
