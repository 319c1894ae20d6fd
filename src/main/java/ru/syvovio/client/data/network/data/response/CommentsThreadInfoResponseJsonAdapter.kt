/*
 * Converts CommentsThreadInfoResponse to and from a JSON object whose thread field is itself a
 * nested object. Both counts go through one Int adapter. The thread is delegated to whatever
 * adapter moshi resolves for CommentThreadResponse, so that adapter's own required-field rules
 * apply while the nested object is read. All three fields are required: fromJson throws if any is
 * null or missing, and toJson writes them in a fixed order.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter для класса [CommentsThreadInfoResponse]
 */
class CommentsThreadInfoResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<CommentsThreadInfoResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("comment_count", "comment_in_moderation_count", "thread")
    /**
     * Shared by both count fields, so any change to number parsing affects both.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java as Class<Int>, emptySet(), "commentCount")
    /**
     * Fetched once at construction and reused for every nested thread object that is read or
     * written.
     */
    private val commentThreadResponseAdapter: JsonAdapter<CommentThreadResponse> = moshi.adapter<CommentThreadResponse>(
        CommentThreadResponse::class.java, emptySet(), "thread")

    /**
     * 48 is the exact label length: 21 + 26 + 1.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("CommentsThreadInfoResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): CommentsThreadInfoResponse {
        var commentCount: Int? = null
        var commentInModerationCount: Int? = null
        var thread: CommentThreadResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    commentCount = intAdapter.fromJson(reader)
                    if (commentCount == null) {
                        throw Util.unexpectedNull("commentCount", "comment_count", reader)
                    }
                }
                1 -> {
                    commentInModerationCount = intAdapter.fromJson(reader)
                    if (commentInModerationCount == null) {
                        throw Util.unexpectedNull("commentInModerationCount",
                            "comment_in_moderation_count", reader)
                    }
                }
                2 -> {
                    // The nested adapter consumes the whole thread object, including its closing
                    // brace, before the loop moves on to the next sibling key.
                    thread = commentThreadResponseAdapter.fromJson(reader)
                    if (thread == null) {
                        throw Util.unexpectedNull("thread", "thread", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Example: {"comment_count":3,"thread":{...}} reaches here with commentInModerationCount
        // still null, so it fails with missingProperty for that field.
        return CommentsThreadInfoResponse(commentCount ?: throw Util.missingProperty("commentCount",
            "comment_count", reader), commentInModerationCount ?: throw Util.missingProperty(
            "commentInModerationCount", "comment_in_moderation_count", reader), thread ?:
        throw Util.missingProperty("thread", "thread", reader))
    }

    override fun toJson(writer: JsonWriter, value: CommentsThreadInfoResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("comment_count")
        intAdapter.toJson(writer, value.commentCount)
        writer.name("comment_in_moderation_count")
        intAdapter.toJson(writer, value.commentInModerationCount)
        writer.name("thread")
        commentThreadResponseAdapter.toJson(writer, value.thread)
        writer.endObject()
    }
}
