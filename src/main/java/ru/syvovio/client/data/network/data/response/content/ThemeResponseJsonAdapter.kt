/*
 * Maps ThemeResponse to and from a JSON object with the keys "id", "content_type" and "title".
 * Reading matches each key against a fixed option table and rejects explicit nulls as values
 * arrive. It checks that every key was present only after the object closes. Writing emits the
 * three keys in that same order.
 */
package ru.syvovio.client.data.network.data.response.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ThemeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ThemeResponse>() {

  /**
   * The position of each name is the branch index used in fromJson (0, 1, 2), so reordering these
   * requires reordering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "content_type", "title")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "id")

  /**
   * Also reused for title, because both properties are non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "contentType")

  @Suppress("NullableProblems")
  override fun fromJson(reader: JsonReader): ThemeResponse {
    var id: Long? = null
    var contentType: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An unknown key yields -1 and is dropped together with its value. A repeated key overwrites
      // the value read earlier.
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> contentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentType", "content_type", reader)
        2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key leaves its local null, which fails here as a missing property rather than as
    // an unexpected null.
    return ThemeResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        contentType = contentType ?: throw Util.missingProperty("contentType", "content_type", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader)
    )
  }

  @Suppress("NullableProblems")
  override fun toJson(writer: JsonWriter, value_: ThemeResponse?) {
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
    writer.endObject()
  }

  /**
   * Capacity 35 is the exact result length: 21 characters of prefix, 13 of the class name and 1
   * closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("ThemeResponse").append(')')
  }
}
