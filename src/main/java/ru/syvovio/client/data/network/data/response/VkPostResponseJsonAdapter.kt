/*
 * Moshi adapter for a top-level object with one required "response" field. The nested value goes
 * through an adapter moshi supplies for VkPostResponse.Response. Reading takes keys in any order,
 * skips unknown ones, and fails if response is null or absent; writing always emits exactly that
 * one key.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated form: reads and writes VkPostResponse by its JSON names; unknown keys are skipped.
 */
class VkPostResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VkPostResponse>() {
  /**
   * selectName returns index 0 for "response" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("response")

  private val responseAdapter: JsonAdapter<VkPostResponse.Response> =
      moshi.adapter(VkPostResponse.Response::class.java, emptySet(), "response")

  /**
   * Capacity 36 is 21 for "GeneratedJsonAdapter(", 14 for the name and 1 for ')'.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("VkPostResponse").append(')') }

  override fun fromJson(reader: JsonReader): VkPostResponse {
    var response: VkPostResponse.Response? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once; if the key appears twice, the last value wins.
        0 -> response = responseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("response",
            "response", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key never seen leaves response null, which fails with missingProperty after the object is
    // closed.
    return VkPostResponse(
        response = response ?: throw Util.missingProperty("response", "response", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: VkPostResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    // The nested adapter writes the whole Response object under the single key.
    responseAdapter.toJson(writer, value_.response)
    writer.endObject()
  }
}
