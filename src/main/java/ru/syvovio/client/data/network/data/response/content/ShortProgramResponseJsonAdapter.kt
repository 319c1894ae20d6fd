/*
 * Converts ShortProgramResponse to and from JSON with Moshi, using the same scheme as the full
 * program adapter but for four required fields only. Delegate adapters are fetched once at
 * construction. fromJson reads keys in any order and skips unknown ones, and toJson writes the
 * four fields in a fixed order. If any of the four keys is null or absent, parsing throws.
 */
package ru.syvovio.client.data.network.data.response.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShortProgramResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShortProgramResponse>() {

    /**
     * The indexes 0 to 3 that selectName returns follow this order, so the when branches depend on
     * it. Keys from a full program payload, such as annotation or assets, are not listed here and
     * get skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "content_type",
        "title", "slug")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet<Annotation>(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet<Annotation>(), "contentType")

    override fun fromJson(reader: JsonReader): ShortProgramResponse {
        var id: Long? = null
        var contentType: String? = null
        var title: String? = null
        var slug: String? = null
        reader.beginObject()
        while(reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = longAdapter.fromJson(reader)
                    // A JSON null for a present key fails at once, before any later keys are read.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    contentType = stringAdapter.fromJson(reader)
                    if (contentType == null) {
                        throw Util.unexpectedNull("contentType", "content_type",
                            reader)
                    }
                }

                2 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }

                3 -> {
                    slug = stringAdapter.fromJson(reader)
                    if (slug == null) {
                        throw Util.unexpectedNull("slug", "slug", reader)
                    }
                }
            }
        }
        reader.endObject()
        // For example, {"id":7,"title":"A","slug":"a"} has no content_type, so id passes and the
        // second check throws missingProperty for contentType.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        } else if (contentType == null) {
            throw Util.missingProperty("contentType", "content_type",
                reader)
        } else if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        } else if (slug != null) {
            return ShortProgramResponse(id, contentType, title, slug)
        } else {
            throw Util.missingProperty("slug", "slug", reader)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ShortProgramResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // The output order is fixed and does not depend on the order in which the keys arrived
            // when read.
            writer.beginObject()
            writer.name("id")
            longAdapter.toJson(writer, value_.id)
            writer.name("content_type")
            stringAdapter.toJson(writer, value_.contentType)
            writer.name("title")
            stringAdapter.toJson(writer, value_.title)
            writer.name("slug")
            stringAdapter.toJson(writer, value_.slug)
            writer.endObject()
        }
    }

    /**
     * The capacity 42 is the exact length of the result: 21 for the prefix, 20 for the class name
     * and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(")
        append("ShortProgramResponse")
        append(')')
    }
}
