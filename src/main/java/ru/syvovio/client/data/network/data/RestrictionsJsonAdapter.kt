/*
 * Moshi adapter that reads and writes Restrictions by hand. fromJson walks the object's fields,
 * keeps "age", skips any other name, and then builds the model. Because no field is required, an
 * empty object yields age = null.
 */
package ru.syvovio.client.data.network.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RestrictionsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Restrictions>() {
    /**
     * selectName returns 0 for "age", which matches the branch below; any new key needs a matching
     * when branch at the same index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("age")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "age")

    override fun toString(): String = "GeneratedJsonAdapter(${"Restrictions"})"

    override fun fromJson(reader: JsonReader): Restrictions {
        var age: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> age = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Restrictions(
            age = age
        )
    }

    /**
     * A null top-level value throws, so callers that need nullable values wrap this adapter with
     * nullSafe(); a null age is still passed on, and the writer's null setting decides whether it
     * is emitted.
     */
    override fun toJson(writer: JsonWriter, value_: Restrictions?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("age")
        nullableStringAdapter.toJson(writer, value_.age)
        writer.endObject()
    }
}
