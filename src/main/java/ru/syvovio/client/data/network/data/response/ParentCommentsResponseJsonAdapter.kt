/*
 * Converts between JSON and ParentCommentsResponse using Moshi's streaming reader and writer. The
 * constructor asks Moshi for one child adapter per field type, and fromJson and toJson hand each
 * field's value to those adapters. fromJson accepts keys in any order, keeps the last value of a
 * repeated key, and checks required fields only after the object is closed. toJson writes the same
 * five keys in a fixed order, so fromJson can read its output back.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ParentCommentsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ParentCommentsResponse>() {

    /**
     * The order of keys here fixes the indexes that selectName returns in fromJson, so accounts is
     * 0 and thread is 4. Reordering this list without the when branches would mix up fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "accounts",
        "comment_count",
        "comment_in_moderation_count",
        "comments",
        "thread"
    )

    /**
     * This is the only optional field: a JSON null or an absent accounts key both leave the map
     * null without an error.
     */
    private val nullableMapOfStringCommentatorAccountResponseAdapter:
            JsonAdapter<Map<String, CommentatorAccountResponse>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                CommentatorAccountResponse::class.java
            ),
            emptySet(), "accountIdToAccountMap"
        )

    /**
     * Both count fields share this adapter.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "commentCount")

    private val paginatedDataResponseOfParentCommentResponseAdapter:
            JsonAdapter<PaginatedDataResponse<ParentCommentResponse>> =
        moshi.adapter(
            Types.newParameterizedType(
                PaginatedDataResponse::class.java,
                ParentCommentResponse::class.java
            ),
            emptySet(), "comments"
        )

    private val commentThreadResponseAdapter: JsonAdapter<CommentThreadResponse> =
        moshi.adapter(CommentThreadResponse::class.java, emptySet(), "thread")

    override fun toString(): String = "GeneratedJsonAdapter(ParentCommentsResponse)"

    override fun fromJson(reader: JsonReader): ParentCommentsResponse {
        // These locals stay nullable so that null means the key never appeared, which the
        // constructor call below turns into a missingProperty error.
        var commentCount: Int? = null
        var commentInModerationCount: Int? = null

        reader.beginObject()

        var accountIdToAccountMap: Map<String, CommentatorAccountResponse>? = null
        var comments: PaginatedDataResponse<ParentCommentResponse>? = null
        var thread: CommentThreadResponse? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // -1 means the key is not in options. selectName leaves such a name unread, so
                    // both the name and its value must be skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> accountIdToAccountMap = nullableMapOfStringCommentatorAccountResponseAdapter.fromJson(reader)
                // A key that is present with a JSON null fails here through unexpectedNull, unlike
                // an absent key, which is reported only after endObject.
                1 -> commentCount =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commentCount", "comment_count", reader)
                2 -> commentInModerationCount =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "commentInModerationCount",
                        "comment_in_moderation_count",
                        reader
                    )
                3 -> comments =
                    paginatedDataResponseOfParentCommentResponseAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("comments", "comments", reader)
                4 -> thread = commentThreadResponseAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("thread", "thread", reader)
            }
        }

        reader.endObject()

        // Required fields are checked here, after the whole object has been consumed. For example,
        // an object holding only comment_count, comments and thread fails on
        // comment_in_moderation_count, while the missing accounts is accepted.
        return ParentCommentsResponse(
            accountIdToAccountMap = accountIdToAccountMap,
            commentCount = commentCount ?: throw Util.missingProperty("commentCount", "comment_count", reader),
            commentInModerationCount = commentInModerationCount
                ?: throw Util.missingProperty(
                    "commentInModerationCount",
                    "comment_in_moderation_count",
                    reader
                ),
            comments = comments ?: throw Util.missingProperty("comments", "comments", reader),
            thread = thread ?: throw Util.missingProperty("thread", "thread", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ParentCommentsResponse?) {
        // The parameter is nullable only to match JsonAdapter; a null value is rejected instead of
        // being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accounts")
        nullableMapOfStringCommentatorAccountResponseAdapter.toJson(
            writer,
            value_.accountIdToAccountMap
        )
        writer.name("comment_count")
        intAdapter.toJson(writer, value_.commentCount)
        writer.name("comment_in_moderation_count")
        intAdapter.toJson(writer, value_.commentInModerationCount)
        writer.name("comments")
        paginatedDataResponseOfParentCommentResponseAdapter.toJson(writer, value_.comments)
        writer.name("thread")
        commentThreadResponseAdapter.toJson(writer, value_.thread)
        writer.endObject()
    }
}
