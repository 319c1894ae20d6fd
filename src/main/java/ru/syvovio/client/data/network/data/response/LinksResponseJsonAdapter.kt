/*
 * Maps the LinksResponse JSON object to and from the data class, with its single string field
 * handled by Moshi's String adapter. Parsing accepts keys in any order, ignores extra keys, and
 * requires android_main to be present and non-null.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class LinksResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LinksResponse>() {
  /**
   * selectName returns 0 for android_main and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("android_main")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "androidMain")

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LinksResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): LinksResponse {
    var androidMain: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated android_main key keeps the last value read.
        0 -> androidMain = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("androidMain",
            "android_main", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This runs after endObject, so input such as {"other":1} fails only here, with a
    // missing-property error.
    return LinksResponse(
        androidMain = androidMain ?: throw Util.missingProperty("androidMain", "android_main",
            reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: LinksResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("android_main")
    stringAdapter.toJson(writer, value_.androidMain)
    writer.endObject()
  }
}
