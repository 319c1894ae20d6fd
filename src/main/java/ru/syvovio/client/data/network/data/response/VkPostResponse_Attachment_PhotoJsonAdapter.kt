/*
 * Moshi adapter for a photo attachment with seven required fields: five longs and two strings.
 * fromJson collects each field into a nullable local as keys arrive in any order, skips unknown
 * keys, and builds the Photo only once every field has a non-null value. toJson writes all seven
 * keys in fixed order, whatever order they were read in.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated form: reads and writes VkPostResponse.Attachment.Photo by its JSON names; unknown keys are skipped.
 */
class VkPostResponse_Attachment_PhotoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VkPostResponse.Attachment.Photo>() {
  /**
   * Indices 0 to 6 follow this list and must stay in step with the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "owner_id", "photo_2560", "width", "height", "text", "date")

  /**
   * One long adapter is shared by id, owner_id, width, height and date.
   */
  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

  /**
   * One string adapter is shared by photo_2560 and text.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "photo2560")

  /**
   * Capacity 27 is 21 for "GeneratedJsonAdapter(", 5 for "Photo" and 1 for ')'.
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Photo").append(')') }

  override fun fromJson(reader: JsonReader): VkPostResponse.Attachment.Photo {
    // A null local means the key has not been seen yet; a key that repeats keeps its last value.
    var id: Long? = null
    var ownerId: Long? = null
    var photo2560: String? = null
    var width: Long? = null
    var height: Long? = null
    var text: String? = null
    var date: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws unexpectedNull, which names both the property and the JSON
        // key.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
            "id", reader)
        // For example, {"owner_id": null} reports property "ownerId" with JSON name "owner_id".
        1 -> ownerId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ownerId",
            "owner_id", reader)
        // Any string is accepted, including an empty one.
        2 -> photo2560 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo2560",
            "photo_2560", reader)
        3 -> width = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width",
            "width", reader)
        4 -> height = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height",
            "height", reader)
        5 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
            "text", reader)
        // Like the other longs, date is read through the shared long adapter and only checked for
        // null.
        6 -> date = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date",
            "date", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in argument order, so if both id and date are absent the error
    // names id.
    return VkPostResponse.Attachment.Photo(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        ownerId = ownerId ?: throw Util.missingProperty("ownerId", "owner_id", reader),
        photo2560 = photo2560 ?: throw Util.missingProperty("photo2560", "photo_2560", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        text = text ?: throw Util.missingProperty("text", "text", reader),
        date = date ?: throw Util.missingProperty("date", "date", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: VkPostResponse.Attachment.Photo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Key names here mirror the options list, so written output can be read back by fromJson.
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("owner_id")
    longAdapter.toJson(writer, value_.ownerId)
    writer.name("photo_2560")
    stringAdapter.toJson(writer, value_.photo2560)
    writer.name("width")
    longAdapter.toJson(writer, value_.width)
    writer.name("height")
    longAdapter.toJson(writer, value_.height)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("date")
    longAdapter.toJson(writer, value_.date)
    writer.endObject()
  }
}
