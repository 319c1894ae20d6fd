/*
 * Moshi adapter for EmptyPayload, a type that carries no data. Reading consumes one JSON object,
 * whatever it contains, and returns a fresh EmptyPayload; writing emits an empty object.
 */
package ru.syvovio.client.feature_flags.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * EmptyPayload has no properties: every key of the object is skipped, and it is written as {}.
 */
@Suppress("UNUSED_PARAMETER")
class EmptyPayloadJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EmptyPayload>() {
  /**
   * The options list is empty, so selectName never matches and returns -1 for every key, which
   * sends each key to the skip branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("EmptyPayload").append(')') }

  override fun fromJson(reader: JsonReader): EmptyPayload {
    // beginObject and endObject make any input that is not an object, such as an array or a JSON
    // null, throw instead of yielding an EmptyPayload.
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
    return EmptyPayload()
  }

  override fun toJson(writer: JsonWriter, value_: EmptyPayload?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }
}
