/*
 * Converts AssetsResponse to and from JSON with Moshi. fromJson walks the object once, matches
 * each key against the options table and passes both list values to one shared list adapter.
 * Unknown keys are skipped, and a key that is missing or null leaves its list null. toJson writes
 * both keys every time and hands any null list to the list adapter.
 */
package ru.syvovio.client.data.network.data.response.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AssetsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AssetsResponse>() {
  /**
   * Index order here must match the when branches in fromJson: 0 is preview_img and 1 is
   * square_img.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("preview_img", "square_img")

  private val nullableListOfImageResponseAdapter: JsonAdapter<List<ImageResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ImageResponse::class.java), emptySet(), "previewImages")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("AssetsResponse").append(')') }

  override fun fromJson(reader: JsonReader): AssetsResponse {
    var previewImages: List<ImageResponse>? = null
    var squareImages: List<ImageResponse>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> previewImages = nullableListOfImageResponseAdapter.fromJson(reader)
        1 -> squareImages = nullableListOfImageResponseAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No presence checks are needed because both properties are nullable, so an empty object {}
    // yields AssetsResponse(null, null).
    return AssetsResponse(
        previewImages = previewImages,
        squareImages = squareImages
    )
  }

  override fun toJson(writer: JsonWriter, value: AssetsResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("preview_img")
    nullableListOfImageResponseAdapter.toJson(writer, value.previewImages)
    writer.name("square_img")
    nullableListOfImageResponseAdapter.toJson(writer, value.squareImages)
    writer.endObject()
  }
}
