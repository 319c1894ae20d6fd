/*
 * Reads and writes BaseContentModelResponse as a JSON object with the keys id and contentType.
 * fromJson collects each value into a nullable local and builds the object only after the whole
 * object has been read, so key order in the input does not matter. Both fields are required: an
 * explicit JSON null fails at once, and a key that never appears fails after endObject. toJson
 * always writes both keys.
 */
package ru.syvovio.client.data.network.data.response.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BaseContentModelResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BaseContentModelResponse>() {
  /**
   * Positions 0 and 1 are the indices selectName returns and the when branches in fromJson match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "contentType")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "contentType")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("BaseContentModelResponse").append(')') }

  override fun fromJson(reader: JsonReader): BaseContentModelResponse {
    var id: Long? = null
    var contentType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> contentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "contentType", "contentType", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":5} reads id, then throws missingProperty for contentType here.
    return BaseContentModelResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        contentType = contentType ?: throw Util.missingProperty("contentType", "contentType",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: BaseContentModelResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("contentType")
    stringAdapter.toJson(writer, value.contentType)
    writer.endObject()
  }
}
