/*
 * Moshi adapter for a response type with no fields. Reading consumes a whole JSON object and
 * discards every entry; writing emits an empty object.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * CommitAuthorizationResponse has no properties: every key of the object is skipped, and it is written as {}.
 */
@Suppress("UNUSED_PARAMETER")
class CommitAuthorizationResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CommitAuthorizationResponse>() {
  /**
   * With no names, selectName returns -1 for every key, so every entry takes the skip branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  /**
   * Capacity 49 equals the finished length: 21 for "GeneratedJsonAdapter(", 27 for the type name
   * and 1 for ')'.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("CommitAuthorizationResponse").append(')') }

  override fun fromJson(reader: JsonReader): CommitAuthorizationResponse {
    // Input that is not a JSON object, such as an array or null, fails here.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any object, even {}, gives a fresh instance.
    return CommitAuthorizationResponse()
  }

  /**
   * A null value is refused; only a nullSafe wrapper can write one.
   */
  override fun toJson(writer: JsonWriter, value_: CommitAuthorizationResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }
}
