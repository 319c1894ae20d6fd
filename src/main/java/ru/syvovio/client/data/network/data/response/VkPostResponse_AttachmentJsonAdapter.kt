/*
 * Moshi adapter for one attachment object: a required "type" string plus optional "photo" and
 * "video" objects, each decoded by an adapter from moshi. Reading takes keys in any order and
 * skips unknown ones; writing emits all three keys in a fixed order.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated form: reads and writes VkPostResponse.Attachment by its JSON names; unknown keys are skipped.
 */
class VkPostResponse_AttachmentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VkPostResponse.Attachment>() {
  /**
   * selectName maps "type", "photo" and "video" to 0, 1 and 2, matching the branches below;
   * reordering the names means renumbering them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "photo", "video")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "type")

  /**
   * Declared nullable, so a JSON null or a missing key both leave photo null without an error.
   */
  private val nullablePhotoAdapter: JsonAdapter<VkPostResponse.Attachment.Photo?> =
      moshi.adapter(VkPostResponse.Attachment.Photo::class.java, emptySet(), "photo")

  private val nullableVideoAdapter: JsonAdapter<VkPostResponse.Attachment.Video?> =
      moshi.adapter(VkPostResponse.Attachment.Video::class.java, emptySet(), "video")

  /**
   * Capacity 32 is 21 for "GeneratedJsonAdapter(", 10 for "Attachment" and 1 for ')'.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Attachment").append(')') }

  override fun fromJson(reader: JsonReader): VkPostResponse.Attachment {
    var type: String? = null
    var photo: VkPostResponse.Attachment.Photo? = null
    var video: VkPostResponse.Attachment.Video? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // type must be a non-null string; {"type": null} throws unexpectedNull.
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
            "type", reader)
        1 -> photo = nullablePhotoAdapter.fromJson(reader)
        // Like photo, a null or absent video is accepted.
        2 -> video = nullableVideoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only type is checked. Whether photo or video is filled is not compared with type, so both
    // may be null.
    return VkPostResponse.Attachment(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        photo = photo,
        video = video
    )
  }

  override fun toJson(writer: JsonWriter, value_: VkPostResponse.Attachment?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("photo")
    // A null photo or video is passed to its nullable adapter; whether it appears as null or is
    // left out depends on the writer's serializeNulls setting.
    nullablePhotoAdapter.toJson(writer, value_.photo)
    writer.name("video")
    nullableVideoAdapter.toJson(writer, value_.video)
    writer.endObject()
  }
}
