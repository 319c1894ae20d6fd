/*
 * Converts one nested comment between a JSON object and NestedCommentResponse using Moshi. The
 * constructor resolves a delegate adapter per value type once. fromJson matches each key by its
 * index in options, collects values into local nullable variables, checks the required ones after
 * the object closes, and only then builds the response. toJson writes all eight keys back under
 * the same snake_case names in a fixed order.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.ZonedDateTime

class NestedCommentResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NestedCommentResponse>() {
    /**
     * selectName returns a position in this list, and the when branches in fromJson are numbered
     * to match, so reordering or inserting names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "thread_key",
        "parent_id",
        "reply_to_id",
        "account_id",
        "message",
        "display_date",
        "moderation_status",
    )

    /**
     * Shared by the five required string fields; the last argument only names the property in the
     * error raised if Moshi finds no adapter.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Used only for parent_id and reply_to_id, the two fields that may be JSON null or missing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "parentId")

    /**
     * Moshi has no built-in ZonedDateTime adapter, so the passed instance must have one registered
     * or constructing this adapter fails.
     */
    private val zonedDateTimeAdapter: JsonAdapter<ZonedDateTime> =
        moshi.adapter(ZonedDateTime::class.java, emptySet(), "displayDate")

    /**
     * The capacity 43 is the exact length: 21 for the prefix, 21 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("NestedCommentResponse").append(')')
    }

    /**
     * A key repeated in the input overwrites the earlier value, because each branch simply
     * reassigns its variable.
     */
    override fun fromJson(reader: JsonReader): NestedCommentResponse {
        reader.beginObject()
        var id: String? = null
        var threadKey: String? = null
        var parentId: String? = null
        var replyToId: String? = null
        var accountId: String? = null
        var message: String? = null
        var displayDate: ZonedDateTime? = null
        var moderationStatus: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required key fails here with unexpectedNull,
                    // which is a different error from the missingProperty error after the loop for
                    // a key that never appears.
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    threadKey = stringAdapter.fromJson(reader)
                    if (threadKey == null) throw Util.unexpectedNull(
                        "threadKey",
                        "thread_key",
                        reader,
                    )
                }

                2 -> {
                    // A JSON null and a missing key both leave parentId as null, so the two cases
                    // can't be told apart afterwards.
                    parentId = nullableStringAdapter.fromJson(reader)
                }

                3 -> {
                    replyToId = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    accountId = stringAdapter.fromJson(reader)
                    if (accountId == null) throw Util.unexpectedNull("accountId", "account_id", reader)
                }

                5 -> {
                    message = stringAdapter.fromJson(reader)
                    if (message == null) throw Util.unexpectedNull("message", "message", reader)
                }

                6 -> {
                    displayDate = zonedDateTimeAdapter.fromJson(reader)
                    if (displayDate == null) throw Util.unexpectedNull(
                        "displayDate",
                        "display_date",
                        reader,
                    )
                }

                7 -> {
                    moderationStatus = stringAdapter.fromJson(reader)
                    if (moderationStatus == null) throw Util.unexpectedNull(
                        "moderationStatus",
                        "moderation_status",
                        reader,
                    )
                }

                -1 -> {
                    // Both the name and its whole value, including nested objects or arrays, are
                    // consumed so the reader is positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed before any required-field check, so errors for missing
        // keys are raised only after the whole object has been read.
        reader.endObject()
        // Checked in declaration order, so {"id":"c1","thread_key":"t"} passes the first two
        // checks and fails at account_id.
        if (id == null) throw Util.missingProperty("id", "id", reader)
        if (threadKey == null) throw Util.missingProperty("threadKey", "thread_key", reader)
        if (accountId == null) throw Util.missingProperty("accountId", "account_id", reader)
        if (message == null) throw Util.missingProperty("message", "message", reader)
        if (displayDate == null) throw Util.missingProperty(
            "displayDate",
            "display_date",
            reader,
        )
        if (moderationStatus == null) throw Util.missingProperty(
            "moderationStatus",
            "moderation_status",
            reader,
        )
        return NestedCommentResponse(
            id = id,
            threadKey = threadKey,
            parentId = parentId,
            replyToId = replyToId,
            accountId = accountId,
            message = message,
            displayDate = displayDate,
            moderationStatus = moderationStatus,
        )
    }

    /**
     * The value must not be null, and the keys are written in declaration order rather than in the
     * order they were read.
     */
    override fun toJson(writer: JsonWriter, value_: NestedCommentResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("thread_key")
        stringAdapter.toJson(writer, value_.threadKey)
        writer.name("parent_id")
        // A null parentId goes to the writer as a null value, so whether "parent_id" appears in
        // the output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.parentId)
        writer.name("reply_to_id")
        nullableStringAdapter.toJson(writer, value_.replyToId)
        writer.name("account_id")
        stringAdapter.toJson(writer, value_.accountId)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("display_date")
        zonedDateTimeAdapter.toJson(writer, value_.displayDate)
        writer.name("moderation_status")
        stringAdapter.toJson(writer, value_.moderationStatus)
        writer.endObject()
    }
}
