/*
 * Converts a PersonResponse to and from a JSON object through Moshi, using one delegate adapter
 * per property type obtained in the constructor. fromJson matches each name against the options
 * table by index, stores values in locals and builds the PersonResponse once the object is closed.
 * id, content_type, name, lastname and links are required, while job and assets may be null or
 * absent. toJson writes all seven keys in a fixed order, using name and lastname for firstName and
 * lastName.
 */
package ru.syvovio.client.data.network.data.response.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.syvovio.client.data.network.data.response.LinksResponse

class PersonResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PersonResponse>() {
  /**
   * Positions here are the branch numbers in fromJson, so reordering this list without updating
   * them would route values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "content_type", "name",
      "lastname", "job", "links", "assets")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "id")

  /**
   * Reused for content_type, name and lastname, which are all non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "contentType")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "job")

  private val linksResponseAdapter: JsonAdapter<LinksResponse> = moshi.adapter<LinksResponse>(
      LinksResponse::class.java, emptySet(), "links")

  private val nullableAssetsResponseAdapter: JsonAdapter<AssetsResponse?> =
      moshi.adapter<AssetsResponse?>(AssetsResponse::class.java, emptySet(), "assets")

  /**
   * 36 is the exact length of GeneratedJsonAdapter(PersonResponse): 21 + 14 + 1 characters.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("PersonResponse").append(')') }

  override fun fromJson(reader: JsonReader): PersonResponse {
    var id: Long? = null
    var contentType: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var job: String? = null
    var links: LinksResponse? = null
    var assets: AssetsResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An unmatched name, reported as -1, is skipped together with its whole value, including
      // nested objects or arrays, so extra keys in the payload are ignored.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = longAdapter.fromJson(reader)
          if (id == null) throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          contentType = stringAdapter.fromJson(reader)
          if (contentType == null) throw Util.unexpectedNull("contentType", "content_type",
              reader)
        }
        2 -> {
          firstName = stringAdapter.fromJson(reader)
          if (firstName == null) throw Util.unexpectedNull("firstName", "name", reader)
        }
        3 -> {
          lastName = stringAdapter.fromJson(reader)
          if (lastName == null) throw Util.unexpectedNull("lastName", "lastname", reader)
        }
        4 -> job = nullableStringAdapter.fromJson(reader)
        5 -> {
          links = linksResponseAdapter.fromJson(reader)
          // links is required, so an explicit null fails here, unlike job and assets.
          if (links == null) throw Util.unexpectedNull("links", "links", reader)
        }
        6 -> assets = nullableAssetsResponseAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // For example, an object with every key except lastname throws missingProperty for lastName
    // after endObject, even though name was read.
    return PersonResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        contentType = contentType ?: throw Util.missingProperty("contentType", "content_type",
            reader),
        firstName = firstName ?: throw Util.missingProperty("firstName", "name", reader),
        lastName = lastName ?: throw Util.missingProperty("lastName", "lastname", reader),
        job = job,
        links = links ?: throw Util.missingProperty("links", "links", reader),
        assets = assets
    )
  }

  /**
   * Throws rather than writing null; wrap this adapter with nullSafe() when null values can reach
   * it.
   */
  override fun toJson(writer: JsonWriter, value_: PersonResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("content_type")
    stringAdapter.toJson(writer, value_.contentType)
    writer.name("name")
    stringAdapter.toJson(writer, value_.firstName)
    writer.name("lastname")
    stringAdapter.toJson(writer, value_.lastName)
    writer.name("job")
    nullableStringAdapter.toJson(writer, value_.job)
    writer.name("links")
    linksResponseAdapter.toJson(writer, value_.links)
    writer.name("assets")
    nullableAssetsResponseAdapter.toJson(writer, value_.assets)
    writer.endObject()
  }
}
