/*
 * Converts PostedCommentResponse to and from a flat JSON object with eight keys. fromJson collects
 * each matched key into a nullable local and leaves value parsing to three child adapters: string,
 * nullable string and ZonedDateTime. After the object closes, it builds the result and throws if
 * any of the six required keys is missing. toJson writes all eight keys in the same order as the
 * options list, so fromJson can read its output back.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.ZonedDateTime

class PostedCommentResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostedCommentResponse>() {

    /**
     * Each name's position is the index matched in fromJson's when branches; for example,
     * display_date is 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "thread_key",
        "parent_id",
        "reply_to_id",
        "account_id",
        "message",
        "display_date",
        "moderation_status"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * This is requested for the same String type as stringAdapter. It differs only in that
     * fromJson keeps its null result for parent_id and reply_to_id.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "parentId")

    /**
     * How display_date text becomes a ZonedDateTime depends on the adapter registered for that
     * type in the given Moshi instance.
     */
    private val zonedDateTimeAdapter: JsonAdapter<ZonedDateTime> =
        moshi.adapter(ZonedDateTime::class.java, emptySet(), "displayDate")

    override fun toString() = "GeneratedJsonAdapter(PostedCommentResponse)"

    override fun fromJson(reader: JsonReader): PostedCommentResponse {
        var id: String? = null
        var threadKey: String? = null
        // Null here covers both an absent key and an explicit JSON null, because neither case
        // throws.
        var parentId: String? = null
        var replyToId: String? = null
        var accountId: String? = null
        var message: String? = null
        var displayDate: ZonedDateTime? = null
        var moderationStatus: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a required key throws at once through unexpectedNull, which
                // names both the property and its JSON key.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> threadKey = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("threadKey", "thread_key", reader)
                2 -> parentId = nullableStringAdapter.fromJson(reader)
                3 -> replyToId = nullableStringAdapter.fromJson(reader)
                4 -> accountId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("accountId", "account_id", reader)
                5 -> message = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("message", "message", reader)
                6 -> displayDate = zonedDateTimeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("displayDate", "display_date", reader)
                7 -> moderationStatus = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("moderationStatus", "moderation_status", reader)
            }
        }

        reader.endObject()

        // Required values are checked in constructor-argument order, so when both id and message
        // are missing, the error names id.
        return PostedCommentResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            threadKey = threadKey
                ?: throw Util.missingProperty("threadKey", "thread_key", reader),
            parentId = parentId,
            replyToId = replyToId,
            accountId = accountId
                ?: throw Util.missingProperty("accountId", "account_id", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader),
            displayDate = displayDate
                ?: throw Util.missingProperty("displayDate", "display_date", reader),
            moderationStatus = moderationStatus
                ?: throw Util.missingProperty("moderationStatus", "moderation_status", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PostedCommentResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("thread_key")
        stringAdapter.toJson(writer, value_.threadKey)
        writer.name("parent_id")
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
