/*
 * Reads and writes PostCommentResponse as a JSON object with one required comment key, passing
 * that key's value to Moshi's adapter for PostedCommentResponse. Unknown keys are skipped, and a
 * missing or null comment throws.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostCommentResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostCommentResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("comment")

    private val postedCommentResponseAdapter: JsonAdapter<PostedCommentResponse> =
        moshi.adapter(PostedCommentResponse::class.java, emptySet(), "comment")

    override fun toString() = "GeneratedJsonAdapter(PostCommentResponse)"

    override fun fromJson(reader: JsonReader): PostCommentResponse {
        var comment: PostedCommentResponse? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // Only index 0 exists; -1 covers every other key, and both its name and its value are
            // skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> comment = postedCommentResponseAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("comment", "comment", reader)
            }
        }

        reader.endObject()

        // This check runs after endObject, so an empty object {} is fully read before
        // missingProperty throws.
        return PostCommentResponse(
            comment = comment ?: throw Util.missingProperty("comment", "comment", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PostCommentResponse?) {
        // A null value is rejected rather than written, so writing a nullable field needs
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("comment")
        postedCommentResponseAdapter.toJson(writer, value_.comment)
        writer.endObject()
    }
}
