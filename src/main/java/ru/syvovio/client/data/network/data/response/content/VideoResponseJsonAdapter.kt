/*
 * Maps VideoResponse to and from a JSON object with nine keys. fromJson accepts the keys in any
 * order and stores them in nullable locals. It rejects an explicit null only for id, content_type,
 * title and is_announce, then builds the object after the closing brace is consumed. toJson always
 * writes all nine keys in one fixed order, handing null values to the nullable adapters. There is
 * one adapter field per property type, and properties of the same type share it.
 */
package ru.syvovio.client.data.network.data.response.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.ZonedDateTime

class VideoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<VideoResponse>() {

  /**
   * Each name's position is the index matched in fromJson, from 0 for "id" to 8 for "assets".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "content_type", "title", "annotation", "display_date", "is_announce",
      "duration_sec", "snippet", "assets")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "contentType")

  /**
   * Shared by annotation and snippet. Its results are stored without a null check, unlike those of
   * stringAdapter.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "annotation")

  private val nullableZonedDateTimeAdapter: JsonAdapter<ZonedDateTime?> =
      moshi.adapter<ZonedDateTime?>(ZonedDateTime::class.java, emptySet(), "displayDate")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isAnnounce")

  /**
   * The boxed Integer class is requested so that a JSON null can be read as a Kotlin null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "durationInSeconds")

  private val nullableAssetsResponseAdapter: JsonAdapter<AssetsResponse?> =
      moshi.adapter<AssetsResponse?>(AssetsResponse::class.java, emptySet(), "assets")

  @Suppress("NullableProblems")
  override fun fromJson(reader: JsonReader): VideoResponse {
    var id: Long? = null
    var contentType: String? = null
    var title: String? = null
    var annotation: String? = null
    var displayDate: ZonedDateTime? = null
    // Held as Boolean? although the property is non-null, so that an absent "is_announce" can be
    // told apart from false.
    var isAnnounce: Boolean? = null
    var durationInSeconds: Int? = null
    var snippet: String? = null
    var assets: AssetsResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> contentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentType", "content_type", reader)
        2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
        // For optional keys, an explicit null and an absent key both leave the local null and give
        // the same object.
        3 -> annotation = nullableStringAdapter.fromJson(reader)
        4 -> displayDate = nullableZonedDateTimeAdapter.fromJson(reader)
        5 -> isAnnounce = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAnnounce", "is_announce", reader)
        6 -> durationInSeconds = nullableIntAdapter.fromJson(reader)
        7 -> snippet = nullableStringAdapter.fromJson(reader)
        8 -> assets = nullableAssetsResponseAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required values are checked only here, in argument order. For example,
    // {"id":1,"title":"a","is_announce":true} fails on contentType, the first missing one.
    return VideoResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        contentType = contentType ?: throw Util.missingProperty("contentType", "content_type", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        annotation = annotation,
        displayDate = displayDate,
        isAnnounce = isAnnounce ?: throw Util.missingProperty("isAnnounce", "is_announce", reader),
        durationInSeconds = durationInSeconds,
        snippet = snippet,
        assets = assets
    )
  }

  @Suppress("NullableProblems")
  override fun toJson(writer: JsonWriter, value_: VideoResponse?) {
    // A null root value is refused instead of being written as JSON null.
    if (value_ == null) {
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
    writer.name("is_announce")
    booleanAdapter.toJson(writer, value_.isAnnounce)
    writer.name("duration_sec")
    nullableIntAdapter.toJson(writer, value_.durationInSeconds)
    writer.name("snippet")
    nullableStringAdapter.toJson(writer, value_.snippet)
    writer.name("assets")
    nullableAssetsResponseAdapter.toJson(writer, value_.assets)
    writer.endObject()
  }

  /**
   * 35 is the exact length: 21 prefix characters, 13 for "VideoResponse" and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("VideoResponse").append(')')
  }
}
