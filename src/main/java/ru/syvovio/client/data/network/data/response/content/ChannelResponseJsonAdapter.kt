/*
 * Converts ChannelResponse to and from a JSON object with the keys id, content_type, title, code
 * and order. One string adapter serves content_type, title and code, and separate adapters handle
 * the Long id and the Int order. fromJson fills a nullable local for each key in any order and
 * skips unknown keys. It builds the object only after endObject, so the last occurrence of a
 * repeated key wins. toJson writes all five keys in a fixed order.
 */
package ru.syvovio.client.data.network.data.response.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChannelResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChannelResponse>() {
  /**
   * Indices 0 to 4 follow this key order and must stay aligned with the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "content_type", "title", "code",
      "order")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "contentType")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "order")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ChannelResponse").append(')') }

  override fun fromJson(reader: JsonReader): ChannelResponse {
    var id: Long? = null
    var contentType: String? = null
    var title: String? = null
    var code: String? = null
    var order: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        // The error names the Kotlin property first and the JSON key second, here contentType and
        // content_type.
        1 -> contentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "contentType", "content_type", reader)
        2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
            "title", reader)
        3 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
            "code", reader)
        // A JSON null for order throws unexpectedNull instead of falling back to zero, because no
        // default exists.
        4 -> order = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order",
            "order", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: input {"id":1,"content_type":"c","title":"t","code":"x"} gets through the loop but
    // throws missingProperty for order.
    return ChannelResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        contentType = contentType ?: throw Util.missingProperty("contentType", "content_type",
            reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader),
        order = order ?: throw Util.missingProperty("order", "order", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ChannelResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("content_type")
    stringAdapter.toJson(writer, value.contentType)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("order")
    intAdapter.toJson(writer, value.order)
    writer.endObject()
  }
}
