/*
 * Reads and writes PostCommentRequest as a JSON object through Moshi. fromJson collects the four
 * keys in any order into nullable locals, skipping unknown keys, and builds the request once the
 * object ends. thread_key and message are required, while parent_id and reply_to_id stay null when
 * absent or null. toJson emits the keys in a fixed order.
 */
package ru.syvovio.client.data.network.data.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostCommentRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PostCommentRequest>() {
  /**
   * Positions match the when branches: thread_key 0, parent_id 1, reply_to_id 2, message 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "thread_key",
      "parent_id",
      "reply_to_id",
      "message"
  )

  /**
   * Serves both threadKey and message.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "threadKey")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "parentId")

  /**
   * 40 is 21 characters of prefix, plus 18 for the class name, plus 1 for ")".
   */
  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("PostCommentRequest").append(')') }

  override fun fromJson(reader: JsonReader): PostCommentRequest {
    var threadKey: String? = null
    var parentId: String? = null
    var replyToId: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null throws here, and a missing key throws after the loop.
        0 -> threadKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("threadKey",
            "thread_key", reader)
        // Null and absence both give null, and a repeated key keeps the last value.
        1 -> parentId = nullableStringAdapter.fromJson(reader)
        2 -> replyToId = nullableStringAdapter.fromJson(reader)
        3 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // threadKey is checked first, so if both required keys are missing the error names thread_key.
    return PostCommentRequest(
        threadKey = threadKey ?: throw Util.missingProperty("threadKey", "thread_key", reader),
        parentId = parentId,
        replyToId = replyToId,
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PostCommentRequest?) {
    // Null is rejected; use nullSafe when a null request must be written.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("thread_key")
    stringAdapter.toJson(writer, value.threadKey)
    writer.name("parent_id")
    nullableStringAdapter.toJson(writer, value.parentId)
    writer.name("reply_to_id")
    nullableStringAdapter.toJson(writer, value.replyToId)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.endObject()
  }
}
