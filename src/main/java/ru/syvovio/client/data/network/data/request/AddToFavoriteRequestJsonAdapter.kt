/*
 * Moshi adapter for AddToFavoriteRequest with the keys "content_id" and "content_type". fromJson
 * collects both into nullable locals and skips unknown names, so the keys may arrive in any order.
 * It builds the request only after the object closes. A JSON null fails at once via
 * unexpectedNull, while a key that never appears fails at construction via missingProperty. toJson
 * writes both keys in a fixed order.
 */
package ru.syvovio.client.data.network.data.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddToFavoriteRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddToFavoriteRequest>() {
    /**
     * Positions 0 and 1 here are the selectName results handled below, so reordering them needs
     * matching when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content_id", "content_type")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType!!,
        emptySet(), "contentId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "contentType")

    override fun toString(): String = "GeneratedJsonAdapter(${"AddToFavoriteRequest"})"

    override fun fromJson(reader: JsonReader): AddToFavoriteRequest {
        var contentId: Long? = null
        var contentType: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A duplicated key overwrites the earlier value, so the last occurrence wins.
                0 -> contentId = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("contentId", "content_id", reader)

                1 -> contentType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("contentType", "content_type", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"content_id":5} reaches here with contentType still null and throws
        // missingProperty for content_type.
        return AddToFavoriteRequest(
            contentId = contentId ?: throw Util.missingProperty("contentId", "content_id",
                reader),
            contentType = contentType ?: throw Util.missingProperty("contentType",
                "content_type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AddToFavoriteRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content_id")
        longAdapter.toJson(writer, value_.contentId)
        writer.name("content_type")
        stringAdapter.toJson(writer, value_.contentType)
        writer.endObject()
    }
}
