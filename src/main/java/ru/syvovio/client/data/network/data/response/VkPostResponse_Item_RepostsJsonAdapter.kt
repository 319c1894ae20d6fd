/*
 * Reads and writes VkPostResponse.Item.Reposts as a JSON object with a single numeric count field.
 * Moshi supplies the long adapter once at construction. fromJson scans all keys through the
 * options table, keeps only count, and builds the object after endObject. toJson emits the same
 * single key.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated form: reads and writes VkPostResponse.Item.Reposts by its JSON names; unknown keys are skipped.
 */
class VkPostResponse_Item_RepostsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VkPostResponse.Item.Reposts>() {
  /**
   * Position 0 maps to count; every other name makes selectName return -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("count")

  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "count")

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Reposts").append(')') }

  override fun fromJson(reader: JsonReader): VkPostResponse.Item.Reposts {
    // Null stands for "not yet seen"; if count appears twice, the last value wins.
    var count: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present but null count fails at once and is not treated as missing.
        0 -> count = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count",
            "count", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its whole value, including nested objects or arrays, are skipped, so
          // the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only after the whole object is consumed is the absence of count reported, e.g. {} throws a
    // missing-property error.
    return VkPostResponse.Item.Reposts(
        count = count ?: throw Util.missingProperty("count", "count", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: VkPostResponse.Item.Reposts?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("count")
    // The count is written through the same long adapter that reads it.
    longAdapter.toJson(writer, value_.count)
    writer.endObject()
  }
}
