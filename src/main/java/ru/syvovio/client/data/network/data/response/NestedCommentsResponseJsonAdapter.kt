/*
 * Converts a page of nested comments between JSON and NestedCommentsResponse. The item list and
 * the accounts map get parameterized adapters, so each comment goes through the
 * NestedCommentResponse adapter and each account value goes through the CommentatorAccountResponse
 * adapter. fromJson reads keys into local variables, ignores unknown keys, and requires
 * pagination, items and comment_in_moderation_count before it builds the page.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NestedCommentsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NestedCommentsResponse>() {
    /**
     * The position of each name is the branch number that selectName returns in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "pagination",
        "items",
        "accounts",
        "comment_in_moderation_count",
    )

    private val pagingResponseAdapter: JsonAdapter<PagingResponse> =
        moshi.adapter(PagingResponse::class.java, emptySet(), "paging")

    /**
     * Builds the List<NestedCommentResponse> type at runtime, so every element is read through the
     * comment adapter and a malformed comment fails the whole page.
     */
    private val listOfNestedCommentResponseAdapter: JsonAdapter<List<NestedCommentResponse>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                NestedCommentResponse::class.java,
            ),
            emptySet(),
            "items",
        )

    /**
     * Map keys are read as strings, and each value is decoded as a CommentatorAccountResponse.
     */
    private val nullableMapOfStringCommentatorAccountResponseAdapter: JsonAdapter<Map<String,
            CommentatorAccountResponse>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                CommentatorAccountResponse::class.java,
            ),
            emptySet(),
            "accountIdToAccountMap",
        )

    /**
     * The adapter for the primitive int reads with nextInt, so a fractional number such as 2.5 or
     * a value outside the int range is rejected.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "commentInModerationCount")

    /**
     * The capacity 44 is the exact length: 21 for the prefix, 22 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("NestedCommentsResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): NestedCommentsResponse {
        reader.beginObject()
        var paging: PagingResponse? = null
        var items: List<NestedCommentResponse>? = null
        var accountIdToAccountMap: Map<String, CommentatorAccountResponse>? = null
        var commentInModerationCount: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    paging = pagingResponseAdapter.fromJson(reader)
                    if (paging == null) throw Util.unexpectedNull("paging", "pagination", reader)
                }

                1 -> {
                    items = listOfNestedCommentResponseAdapter.fromJson(reader)
                    if (items == null) throw Util.unexpectedNull("items", "items", reader)
                }

                // A missing "accounts" key and an explicit null both leave the map null, and
                // neither is treated as an error.
                2 -> {
                    accountIdToAccountMap =
                        nullableMapOfStringCommentatorAccountResponseAdapter.fromJson(reader)
                }

                3 -> {
                    commentInModerationCount = intAdapter.fromJson(reader)
                    if (commentInModerationCount == null) throw Util.unexpectedNull(
                        "commentInModerationCount",
                        "comment_in_moderation_count",
                        reader,
                    )
                }

                -1 -> {
                    // Skipping the name and its value together keeps the reader aligned for the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing "pagination" is reported with both the Kotlin name paging and the JSON name.
        if (paging == null) throw Util.missingProperty("paging", "pagination", reader)
        if (items == null) throw Util.missingProperty("items", "items", reader)
        if (commentInModerationCount == null) throw Util.missingProperty(
            "commentInModerationCount",
            "comment_in_moderation_count",
            reader,
        )
        return NestedCommentsResponse(
            paging = paging,
            items = items,
            accountIdToAccountMap = accountIdToAccountMap,
            commentInModerationCount = commentInModerationCount,
        )
    }

    /**
     * Fails on a null page, and writes the four keys in the order the constructor declares them.
     */
    override fun toJson(writer: JsonWriter, value_: NestedCommentsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pagination")
        pagingResponseAdapter.toJson(writer, value_.paging)
        writer.name("items")
        listOfNestedCommentResponseAdapter.toJson(writer, value_.items)
        writer.name("accounts")
        // A null map is passed as a null value, so whether "accounts" is written depends on the
        // writer's serializeNulls setting.
        nullableMapOfStringCommentatorAccountResponseAdapter.toJson(
            writer,
            value_.accountIdToAccountMap,
        )
        writer.name("comment_in_moderation_count")
        intAdapter.toJson(writer, value_.commentInModerationCount)
        writer.endObject()
    }
}
