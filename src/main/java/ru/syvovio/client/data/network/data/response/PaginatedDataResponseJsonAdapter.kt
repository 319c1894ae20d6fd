/*
 * Converts a generic page between JSON and PaginatedDataResponse<T>. Moshi passes the concrete
 * type argument for T in types, and that type builds the adapter for the item list. fromJson
 * requires both pagination and items, and it skips any other key.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class PaginatedDataResponseJsonAdapter<T>(moshi: Moshi, types: Array<Type>) :
    JsonAdapter<PaginatedDataResponse<T>>() {
    init {
        // T is the only type parameter, so exactly one concrete type is accepted; any other count
        // fails with an IllegalArgumentException.
        require(types.size == 1) { "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}" }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("pagination", "items")

    private val pagingResponseAdapter: JsonAdapter<PagingResponse> =
        moshi.adapter(PagingResponse::class.java, emptySet(), "paging")

    /**
     * With types[0] as, for example, String, this resolves an adapter for List<String>, which
     * decodes every element of the items array.
     */
    private val listOfTNullableAnyAdapter: JsonAdapter<List<T>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, types[0]), emptySet(), "items")

    /**
     * The capacity 43 is the exact length: 21 for the prefix, 21 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PaginatedDataResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): PaginatedDataResponse<T> {
        reader.beginObject()
        var paging: PagingResponse? = null
        var items: List<T>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    paging = pagingResponseAdapter.fromJson(reader)
                    if (paging == null) throw Util.unexpectedNull("paging", "pagination", reader)
                }

                1 -> {
                    items = listOfTNullableAnyAdapter.fromJson(reader)
                    if (items == null) throw Util.unexpectedNull("items", "items", reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (paging == null) throw Util.missingProperty("paging", "pagination", reader)
        if (items == null) throw Util.missingProperty("items", "items", reader)
        // Always builds the base class, so subclass-only fields such as those of
        // NestedCommentsResponse are never filled here.
        return PaginatedDataResponse(
            paging = paging,
            items = items,
        )
    }

    /**
     * Throws on a null value instead of writing null, and writes pagination before items.
     */
    override fun toJson(writer: JsonWriter, value_: PaginatedDataResponse<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pagination")
        pagingResponseAdapter.toJson(writer, value_.paging)
        writer.name("items")
        listOfTNullableAnyAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
