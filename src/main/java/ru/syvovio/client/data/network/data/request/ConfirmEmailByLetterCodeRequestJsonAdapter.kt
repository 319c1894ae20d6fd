/*
 * Converts ConfirmEmailByLetterCodeRequest to and from a JSON object holding one "pin" string,
 * using Moshi. fromJson ignores unknown keys and needs "pin" to be present and non-null; toJson
 * rejects a null request.
 */
package ru.syvovio.client.data.network.data.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfirmEmailByLetterCodeRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<ConfirmEmailByLetterCodeRequest>() {
  /**
   * "pin" has index 0, which matches the single branch in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pin")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pin")

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("ConfirmEmailByLetterCodeRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): ConfirmEmailByLetterCodeRequest {
    var pin: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null throws at once, and a repeated "pin" keeps the last value.
          pin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pin", "pin", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching here with pin still null means the key was never present, for example in an empty
    // object {}.
    return ConfirmEmailByLetterCodeRequest(
        pin = pin ?: throw Util.missingProperty("pin", "pin", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ConfirmEmailByLetterCodeRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pin")
    stringAdapter.toJson(writer, value_.pin)
    writer.endObject()
  }
}
