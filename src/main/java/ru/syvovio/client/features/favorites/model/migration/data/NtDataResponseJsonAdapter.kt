/*
 * Reads and writes NtDataResponse for whatever type argument Moshi passes in the types array. The
 * payload adapter is looked up once at construction, so a payload type with no adapter fails when
 * this adapter is built rather than while parsing. fromJson requires the "data" key and rejects a
 * null payload; other keys are skipped.
 */
package ru.syvovio.client.features.favorites.model.migration.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Type

class NtDataResponseJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<NtDataResponse<T>>() {
    /**
     * Exactly one type is expected, matching T; for
     * NtDataResponse<NtListResponse<NtObjectResponse>>, types[0] is
     * NtListResponse<NtObjectResponse>.
     */
    init {
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val tNullableAnyAdapter: JsonAdapter<T> = moshi.adapter<T>(types[0], emptySet(), "data")

    @Suppress("DEPRECATION")
    override fun toString(): String =
            buildString(36) {
                append("GeneratedJsonAdapter(")
                append("NtDataResponse")
                append(')')
            }

    override fun fromJson(reader: JsonReader): NtDataResponse<T> {
        var data_: T? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Even when T is nullable, a JSON null here throws, so data is never null after a
                // successful parse.
                0 -> data_ = tNullableAnyAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("data_", "data", reader) // ru.syvovio.client.features.favorites.model.migration.data.NtDataResponse<T of ru.syvovio.client.features.favorites.model.migration.data.NtDataResponseJsonAdapter.fromJson>
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NtDataResponse<T>(
                data = data_ ?: throw Util.missingProperty("data_", "data", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value_: NtDataResponse<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        tNullableAnyAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
