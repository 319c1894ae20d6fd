/*
 * Converts between a JSON favorite-item object and FavoriteItemResponse, using one delegate
 * adapter per field obtained from Moshi at construction. fromJson collects fields into nullable
 * locals while scanning names in any order. It then checks that content_id, content_type and
 * created_at were all seen before building the object, while metainfo may be absent or null.
 * toJson writes the four names in a fixed order. Moshi has no built-in OffsetDateTime adapter, so
 * the Moshi passed in must have one registered or construction fails.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.OffsetDateTime

public class FavoriteItemResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<FavoriteItemResponse>() {
  /**
   * selectName returns indices 0 to 3 in this order, and the when branches in fromJson rely on it.
   * Reordering these names means reordering those branches.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("content_id", "content_type", "created_at", "metainfo")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "contentId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "contentType")

  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "createdAt")

  private val favoriteItemPayloadContainerAdapter: JsonAdapter<FavoriteItemPayloadContainer?> =
      moshi.adapter(FavoriteItemPayloadContainer::class.java, emptySet(), "payload")

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("FavoriteItemResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): FavoriteItemResponse {
    // The locals start null so that a missing key can be told apart from a present one after the
    // loop.
    var contentId: Long? = null
    var contentType: String? = null
    var createdAt: OffsetDateTime? = null
    var payload: FavoriteItemPayloadContainer? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present key holding JSON null fails here at once as an unexpected null, which is a
        // different error from the missing-key one raised after the loop.
        0 -> contentId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentId",
            "content_id", reader)
        1 -> contentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentType",
            "content_type", reader)
        2 -> createdAt = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "created_at", reader)
        // payload is nullable, so a null or absent metainfo leaves it null without error.
        3 -> payload = favoriteItemPayloadContainerAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"content_id":5,"content_type":"x"} reaches this point with createdAt still
    // null and throws a missing-property error naming created_at.
    return FavoriteItemResponse(
        contentId = contentId ?: throw Util.missingProperty("contentId", "content_id", reader),
        contentType = contentType ?: throw Util.missingProperty("contentType", "content_type",
            reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
        payload = payload,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FavoriteItemResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content_id")
    longAdapter.toJson(writer, value_.contentId)
    writer.name("content_type")
    stringAdapter.toJson(writer, value_.contentType)
    writer.name("created_at")
    offsetDateTimeAdapter.toJson(writer, value_.createdAt)
    writer.name("metainfo")
    favoriteItemPayloadContainerAdapter.toJson(writer, value_.payload)
    writer.endObject()
  }
}
