/*
 * Moshi adapter for a group object with five required fields: one long id and four strings.
 * Reading takes keys in any order, skips unknown ones, and requires every field to be present and
 * non-null. Writing emits all five keys in the options order.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated form: reads and writes VkPostResponse.Group by its JSON names; unknown keys are skipped.
 */
class VkPostResponse_GroupJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VkPostResponse.Group>() {
  /**
   * Indices 0 to 4 follow this list and must match the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "screen_name", "type", "photo_200")

  /**
   * The long adapter serves only id.
   */
  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

  /**
   * One string adapter is shared by name, screen_name, type and photo_200.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * Capacity 27 is 21 for "GeneratedJsonAdapter(", 5 for "Group" and 1 for ')'.
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Group").append(')') }

  override fun fromJson(reader: JsonReader): VkPostResponse.Group {
    // Null locals mark keys not yet seen; a repeated key keeps its last value.
    var id: Long? = null
    var name: String? = null
    var screenName: String? = null
    var type: String? = null
    var photo200: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws unexpectedNull with both the property name and the JSON
        // key.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
            "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
            "name", reader)
        // For example, {"screen_name": null} reports property "screenName" with JSON name
        // "screen_name".
        2 -> screenName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screenName",
            "screen_name", reader)
        3 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
            "type", reader)
        // Any string value is taken as is, including an empty one.
        4 -> photo200 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo200",
            "photo_200", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in argument order, so an object with only photo_200 reports id
    // first.
    return VkPostResponse.Group(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        screenName = screenName ?: throw Util.missingProperty("screenName", "screen_name", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        photo200 = photo200 ?: throw Util.missingProperty("photo200", "photo_200", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: VkPostResponse.Group?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written in fixed order, independent of the order they were read in.
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("screen_name")
    stringAdapter.toJson(writer, value_.screenName)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("photo_200")
    stringAdapter.toJson(writer, value_.photo200)
    writer.endObject()
  }
}
