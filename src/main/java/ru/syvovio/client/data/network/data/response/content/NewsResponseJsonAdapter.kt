/*
 * Converts a NewsResponse to and from a JSON object through Moshi. Each property is handled by a
 * per-type adapter that is obtained once from the Moshi instance in the constructor. Reading walks
 * the object's names, matches each against the options table by index and keeps each value in a
 * local. The NewsResponse is built only after the object is closed. id, content_type and title are
 * required, while annotation, display_date, assets and restrictions may be null or absent. Writing
 * emits all seven names in a fixed order.
 */
package ru.syvovio.client.data.network.data.response.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.ZonedDateTime
import ru.syvovio.client.data.network.data.Restrictions

class NewsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NewsResponse>() {
  /**
   * selectName returns a position in this list, so the order here must match the index branches in
   * fromJson; inserting a name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "content_type",
      "title", "annotation", "display_date", "assets", "restrictions")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "id")

  /**
   * Shared by content_type and title, which are both non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "contentType")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "annotation")

  private val nullableZonedDateTimeAdapter: JsonAdapter<ZonedDateTime?> =
      moshi.adapter<ZonedDateTime?>(ZonedDateTime::class.java, emptySet(), "displayDate")

  private val nullableAssetsResponseAdapter: JsonAdapter<AssetsResponse?> =
      moshi.adapter<AssetsResponse?>(AssetsResponse::class.java, emptySet(), "assets")

  private val nullableRestrictionsAdapter: JsonAdapter<Restrictions?> =
      moshi.adapter<Restrictions?>(Restrictions::class.java, emptySet(), "restrictions")

  /**
   * Capacity 34 is the exact length of GeneratedJsonAdapter(NewsResponse): 21 + 12 + 1 characters.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("NewsResponse").append(')') }

  override fun fromJson(reader: JsonReader): NewsResponse {
    var id: Long? = null
    var contentType: String? = null
    var title: String? = null
    var annotation: String? = null
    var displayDate: ZonedDateTime? = null
    var assets: AssetsResponse? = null
    var restrictions: Restrictions? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated name simply reassigns its local, so the last occurrence in the object wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = longAdapter.fromJson(reader)
          // An explicit JSON null for a required field fails here, where it was read. An absent
          // field is caught later by missingProperty instead.
          if (id == null) throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          contentType = stringAdapter.fromJson(reader)
          if (contentType == null) throw Util.unexpectedNull("contentType", "content_type",
              reader)
        }
        2 -> {
          title = stringAdapter.fromJson(reader)
          if (title == null) throw Util.unexpectedNull("title", "title", reader)
        }
        // Nullable fields accept a JSON null and stay null when the key is absent.
        3 -> annotation = nullableStringAdapter.fromJson(reader)
        4 -> displayDate = nullableZonedDateTimeAdapter.fromJson(reader)
        5 -> assets = nullableAssetsResponseAdapter.fromJson(reader)
        6 -> restrictions = nullableRestrictionsAdapter.fromJson(reader)
      }
    }
    // Closing first means a missing-property error is raised only after the whole object has been
    // consumed.
    reader.endObject()
    return NewsResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        contentType = contentType ?: throw Util.missingProperty("contentType", "content_type",
            reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        annotation = annotation,
        displayDate = displayDate,
        assets = assets,
        restrictions = restrictions
    )
  }

  override fun toJson(writer: JsonWriter, value_: NewsResponse?) {
    if (value_ == null) {
      // A null value cannot be written as an object here; nullSafe() handles null before this
      // method is reached.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("content_type")
    stringAdapter.toJson(writer, value_.contentType)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("annotation")
    nullableStringAdapter.toJson(writer, value_.annotation)
    writer.name("display_date")
    nullableZonedDateTimeAdapter.toJson(writer, value_.displayDate)
    writer.name("assets")
    nullableAssetsResponseAdapter.toJson(writer, value_.assets)
    writer.name("restrictions")
    nullableRestrictionsAdapter.toJson(writer, value_.restrictions)
    writer.endObject()
  }
}
