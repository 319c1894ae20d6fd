/*
 * Reads and writes CommentThreadResponse as a JSON object, mapping is_closed, is_published and key
 * onto the Kotlin property names. While walking the object, fromJson puts each field into a local
 * nullable slot. It builds the response only after endObject, so every required field must appear
 * and must not be null. toJson writes all four keys in a fixed order, using the same three
 * delegate adapters.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter для класса [CommentThreadResponse]
 */
class CommentThreadResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<CommentThreadResponse>() {
    /**
     * Order matters: selectName returns the index in this list, so 0 is id and 3 is key, matching
     * the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "is_closed", "is_published", "key")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "id")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType as Class<Boolean>, emptySet(), "closed")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "key")

    /**
     * The capacity of 43 is the exact label length: 21 characters for the prefix, 21 for the class
     * name and 1 for the closing bracket.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("CommentThreadResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): CommentThreadResponse {
        var id: String? = null
        var closed: Boolean? = null
        var published: Boolean? = null
        var key: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // id may be null or absent, and either way it stays null. As in every branch, a
                // repeated key overwrites the earlier value.
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> {
                    closed = booleanAdapter.fromJson(reader)
                    if (closed == null) {
                        throw Util.unexpectedNull("closed", "is_closed", reader)
                    }
                }
                2 -> {
                    published = booleanAdapter.fromJson(reader)
                    if (published == null) {
                        throw Util.unexpectedNull("published", "is_published", reader)
                    }
                }
                3 -> {
                    key = stringAdapter.fromJson(reader)
                    if (key == null) {
                        throw Util.unexpectedNull("key", "key", reader)
                    }
                }
            }
        }
        reader.endObject()
        // An absent required key fails here with missingProperty. An explicit null fails earlier,
        // inside the loop, with unexpectedNull.
        return CommentThreadResponse(id, closed ?: throw Util.missingProperty("closed",
            "is_closed", reader), published ?: throw Util.missingProperty("published",
            "is_published", reader), key ?: throw Util.missingProperty("key", "key", reader))
    }

    override fun toJson(writer: JsonWriter, value: CommentThreadResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("is_closed")
        booleanAdapter.toJson(writer, value.closed)
        writer.name("is_published")
        booleanAdapter.toJson(writer, value.published)
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.endObject()
    }
}
