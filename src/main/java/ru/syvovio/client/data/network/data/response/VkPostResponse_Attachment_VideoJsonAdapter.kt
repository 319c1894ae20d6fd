/*
 * Moshi adapter for a video attachment with eight required fields: six longs and two strings.
 * fromJson fills nullable locals as keys arrive in any order and skips unknown keys. It throws
 * unexpectedNull for an explicit null, and missingProperty after the object closes for any key
 * never seen. toJson always writes all eight keys in the order of the options list.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated form: reads and writes VkPostResponse.Attachment.Video by its JSON names; unknown keys are skipped.
 */
class VkPostResponse_Attachment_VideoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VkPostResponse.Attachment.Video>() {
  /**
   * Indices 0 to 7 follow this list and must match the when branches below; adding a field means
   * extending both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "owner_id", "title", "duration", "date", "comments", "views", "photo_800")

  /**
   * One long adapter is shared by id, owner_id, duration, date, comments and views.
   */
  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

  /**
   * One string adapter is shared by title and photo_800.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "title")

  /**
   * Capacity 27 is 21 for "GeneratedJsonAdapter(", 5 for "Video" and 1 for ')'.
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Video").append(')') }

  override fun fromJson(reader: JsonReader): VkPostResponse.Attachment.Video {
    // A null local means the key has not appeared yet; a repeated key keeps its last value.
    var id: Long? = null
    var ownerId: Long? = null
    var title: String? = null
    var duration: Long? = null
    var date: Long? = null
    var comments: Long? = null
    var views: Long? = null
    var photo800: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
            "id", reader)
        // For example, {"owner_id": null} reports property "ownerId" with JSON name "owner_id".
        1 -> ownerId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ownerId",
            "owner_id", reader)
        2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
            "title", reader)
        3 -> duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
            "duration", reader)
        4 -> date = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date",
            "date", reader)
        // comments and views are counts read as longs; zero is accepted like any other number.
        5 -> comments = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("comments",
            "comments", reader)
        6 -> views = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("views",
            "views", reader)
        // photo_800 is required like the rest; an object without it fails at the final check, not
        // here.
        7 -> photo800 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo800",
            "photo_800", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in argument order, so an object missing both title and views reports title.
    return VkPostResponse.Attachment.Video(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        ownerId = ownerId ?: throw Util.missingProperty("ownerId", "owner_id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
        date = date ?: throw Util.missingProperty("date", "date", reader),
        comments = comments ?: throw Util.missingProperty("comments", "comments", reader),
        views = views ?: throw Util.missingProperty("views", "views", reader),
        photo800 = photo800 ?: throw Util.missingProperty("photo800", "photo_800", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: VkPostResponse.Attachment.Video?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written even when its value is zero or an empty string.
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("owner_id")
    longAdapter.toJson(writer, value_.ownerId)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("duration")
    longAdapter.toJson(writer, value_.duration)
    writer.name("date")
    longAdapter.toJson(writer, value_.date)
    writer.name("comments")
    longAdapter.toJson(writer, value_.comments)
    writer.name("views")
    longAdapter.toJson(writer, value_.views)
    writer.name("photo_800")
    stringAdapter.toJson(writer, value_.photo800)
    writer.endObject()
  }
}
