/*
 * Reads and writes NtObjectResponse, sharing one Long adapter for both fields. fromJson stores
 * each key in a nullable local and skips unknown keys. Only after the object closes does it check
 * that both fields were present, testing eid before id, so the error names the first one missing.
 */
package ru.syvovio.client.features.favorites.model.migration.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NtObjectResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NtObjectResponse>() {

    /**
     * selectName returns 0 for "eid" and 1 for "id", matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("eid", "id")

    /**
     * Long::class.javaPrimitiveType is the primitive long class, which exists for Long, so the !!
     * does not throw.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet(), "eid")

    @Suppress("DEPRECATION")
    override fun toString(): String =
            buildString(38) {
                append("GeneratedJsonAdapter(")
                append("NtObjectResponse")
                append(')')
            }

    override fun fromJson(reader: JsonReader): NtObjectResponse {
        var eid_: Long? = null
        var id_: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws instead of being stored, and a key given twice keeps the
                // later value.
                0 -> eid_ = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eid", "eid", reader) // Long
                1 -> id_ = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader) // Long
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NtObjectResponse(
                eid_ ?: throw Util.missingProperty("eid", "eid", reader),
                id_ ?: throw Util.missingProperty("id", "id", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value_: NtObjectResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("eid")
        longAdapter.toJson(writer, value_.eid)
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
