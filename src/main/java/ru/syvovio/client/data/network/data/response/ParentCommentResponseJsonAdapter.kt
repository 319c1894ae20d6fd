/*
 * Converts ParentCommentResponse to and from JSON by mapping eight snake_case keys onto
 * constructor arguments. The constructor asks the supplied Moshi for four delegate adapters:
 * strings, ZonedDateTime, nullable Int, and the paginated nested-comment type. fromJson collects
 * values into nullable locals while scanning the object and builds the response only at the end.
 * This is how six fields are enforced as required while two may be absent or null. toJson writes
 * every key in a fixed order through the same delegates.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.time.ZonedDateTime

public class ParentCommentResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ParentCommentResponse>() {
  /**
   * The index of each name here is its branch number in fromJson, so reordering names without
   * updating the when would assign values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "thread_key", "account_id",
      "message", "display_date", "moderation_status", "children_comment_in_moderation_count",
      "children")

  /**
   * One string adapter serves id, thread_key, account_id, message and moderation_status.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Moshi has no built-in adapter for platform types such as ZonedDateTime, so the Moshi passed in
   * must have one registered, or this lookup throws when the adapter is constructed.
   */
  private val zonedDateTimeAdapter: JsonAdapter<ZonedDateTime> = moshi.adapter(ZonedDateTime::class.java,
      emptySet(), "displayDate")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "nestedCommentsInModerationCount")

  /**
   * Types.newParameterizedType keeps the NestedCommentResponse type argument, which a plain class
   * literal would lose to erasure, so Moshi can resolve an adapter that knows the type argument.
   */
  private val nullablePaginatedDataResponseOfNestedCommentResponseAdapter:
      JsonAdapter<PaginatedDataResponse<NestedCommentResponse>?> = moshi.adapter(Types.newParameterizedType(PaginatedDataResponse::class.java, NestedCommentResponse::class.java), emptySet(), "nestedComments")

  /**
   * The capacity of 43 matches the result: 21 characters of prefix, 21 of class name and 1 closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ParentCommentResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): ParentCommentResponse {
    var id: String? = null
    var threadKey: String? = null
    var accountId: String? = null
    var message: String? = null
    var displayDate: ZonedDateTime? = null
    var moderationStatus: String? = null
    var nestedCommentsInModerationCount: Int? = null
    var nestedComments: PaginatedDataResponse<NestedCommentResponse>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any of the six required keys throws unexpectedNull at once, naming both
        // the Kotlin property and the JSON key.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> threadKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("threadKey",
            "thread_key", reader)
        2 -> accountId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountId",
            "account_id", reader)
        3 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        4 -> displayDate = zonedDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayDate",
            "display_date", reader)
        5 -> moderationStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moderationStatus",
            "moderation_status", reader)
        // For the two optional fields, an explicit null and an absent key both leave null.
        6 -> nestedCommentsInModerationCount = nullableIntAdapter.fromJson(reader)
        7 -> nestedComments = nullablePaginatedDataResponseOfNestedCommentResponseAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked only after endObject; for example, an object without display_date throws
    // missingProperty for displayDate even when every other key is present.
    return ParentCommentResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        threadKey = threadKey ?: throw Util.missingProperty("threadKey", "thread_key", reader),
        accountId = accountId ?: throw Util.missingProperty("accountId", "account_id", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader),
        displayDate = displayDate ?: throw Util.missingProperty("displayDate", "display_date",
            reader),
        moderationStatus = moderationStatus ?: throw Util.missingProperty("moderationStatus",
            "moderation_status", reader),
        nestedCommentsInModerationCount = nestedCommentsInModerationCount,
        nestedComments = nestedComments
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ParentCommentResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("thread_key")
    stringAdapter.toJson(writer, value_.threadKey)
    writer.name("account_id")
    stringAdapter.toJson(writer, value_.accountId)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("display_date")
    zonedDateTimeAdapter.toJson(writer, value_.displayDate)
    writer.name("moderation_status")
    stringAdapter.toJson(writer, value_.moderationStatus)
    writer.name("children_comment_in_moderation_count")
    nullableIntAdapter.toJson(writer, value_.nestedCommentsInModerationCount)
    writer.name("children")
    // Nested comments are written through the same parameterized adapter that fromJson uses, so
    // both directions share one resolved adapter.
    nullablePaginatedDataResponseOfNestedCommentResponseAdapter.toJson(writer, value_.nestedComments)
    writer.endObject()
  }
}
