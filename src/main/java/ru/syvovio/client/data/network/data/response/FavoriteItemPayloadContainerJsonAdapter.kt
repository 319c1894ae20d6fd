/*
 * Reads and writes a JSON object with a single optional "data" field, and passes that field's
 * value to the adapter Moshi supplies for BaseContentModelResponse. fromJson walks the object's
 * names, keeps the "data" value and skips every other name before building the container. toJson
 * writes the value back under the same name.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ru.syvovio.client.data.network.data.response.content.BaseContentModelResponse

public class FavoriteItemPayloadContainerJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FavoriteItemPayloadContainer>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val baseContentModelResponseAdapter: JsonAdapter<BaseContentModelResponse?> =
      moshi.adapter(BaseContentModelResponse::class.java, emptySet(), "data")

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("FavoriteItemPayloadContainer").append(')')
  }

  public override fun fromJson(reader: JsonReader): FavoriteItemPayloadContainer {
    var data: BaseContentModelResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If "data" appears more than once, the later value replaces the earlier one. Whatever the
        // delegate returns, including null, is stored as is.
        0 -> data = baseContentModelResponseAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed. skipName consumes the key and skipValue the whole value, nested
          // objects and arrays included, so the loop stays aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FavoriteItemPayloadContainer(
        data = data,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FavoriteItemPayloadContainer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    baseContentModelResponseAdapter.toJson(writer, value_.`data`)
    writer.endObject()
  }
}
