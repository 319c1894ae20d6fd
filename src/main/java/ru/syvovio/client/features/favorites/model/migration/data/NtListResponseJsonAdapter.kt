/*
 * Reads and writes NtListResponse by building a List<T> type from the single type argument and
 * using Moshi's adapter for it. Unlike the data wrapper, an absent or null "list" key is not an
 * error: fromJson then leaves list null.
 */
package ru.syvovio.client.features.favorites.model.migration.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.Type

class NtListResponseJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<NtListResponse<T>>() {
    init {
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("list")

    /**
     * For NtListResponse<NtObjectResponse> the built type is List<NtObjectResponse>, so each
     * element is parsed by the adapter Moshi supplies for NtObjectResponse.
     */
    private val nullableListOfTNullableAnyAdapter: JsonAdapter<List<T>?> = moshi.adapter<List<T>?>(Types.newParameterizedType(List::class.java, types[0]), emptySet(), "list")

    @Suppress("DEPRECATION")
    override fun toString(): String =
            buildString(36) {
                append("GeneratedJsonAdapter(")
                append("NtListResponse")
                append(')')
            }

    override fun fromJson(reader: JsonReader): NtListResponse<T> {
        var list: List<T>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> list = nullableListOfTNullableAnyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // There is no presence check, so an absent key and an explicit null both give list = null,
        // and callers must handle that as well as an empty list.
        return NtListResponse<T>(
                list = list
                )
    }

    override fun toJson(writer: JsonWriter, value_: NtListResponse<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        nullableListOfTNullableAnyAdapter.toJson(writer, value_.list)
        writer.endObject()
    }
}
