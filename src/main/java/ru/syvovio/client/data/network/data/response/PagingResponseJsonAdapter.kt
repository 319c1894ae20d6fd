/*
 * Converts PagingResponse to and from a JSON object with seven snake_case keys that carry page
 * numbers and counts. Reading matches each key against a fixed options table and sends it to one
 * of two Int adapters taken from the supplied Moshi. The result is built only after the object
 * closes, so absent required fields can be detected. Writing emits all seven keys in a fixed
 * order, whichever of them are null.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PagingResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PagingResponse>() {
  /**
   * selectName returns the index of the matched name in this list, and the when branches 0 to 6 in
   * fromJson depend on exactly this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("current_page", "page",
      "total_pages", "total_items", "prev_page", "next_page", "page_size")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "currentPage")

  /**
   * Serves total_pages, total_items and page_size, which fromJson treats as required, so a JSON
   * null for any of them throws unexpectedNull.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "totalPages")

  /**
   * The capacity of 36 is the exact length of the result: 21 characters of prefix, 14 of class
   * name and 1 closing parenthesis.
   */
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("PagingResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): PagingResponse {
    var currentPage: Int? = null
    var page: Int? = null
    var totalPages: Int? = null
    var totalItems: Int? = null
    var prevPage: Int? = null
    var nextPage: Int? = null
    var pageSize: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> currentPage = nullableIntAdapter.fromJson(reader)
        1 -> page = nullableIntAdapter.fromJson(reader)
        2 -> totalPages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPages",
            "total_pages", reader)
        3 -> totalItems = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalItems",
            "total_items", reader)
        4 -> prevPage = nullableIntAdapter.fromJson(reader)
        5 -> nextPage = nullableIntAdapter.fromJson(reader)
        6 -> pageSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageSize",
            "page_size", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // A key not in options returns -1, and both its name and value must be consumed to leave
          // the reader at the next key; a repeated known key simply overwrites the earlier value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, which throws missingProperty for the three
    // required fields and stays null for the four optional ones; for example,
    // {"total_pages":3,"total_items":25} throws for pageSize.
    return PagingResponse(
        currentPage = currentPage,
        page = page,
        totalPages = totalPages ?: throw Util.missingProperty("totalPages", "total_pages", reader),
        totalItems = totalItems ?: throw Util.missingProperty("totalItems", "total_items", reader),
        previousPage = prevPage,
        nextPage = nextPage,
        pageSize = pageSize ?: throw Util.missingProperty("pageSize", "page_size", reader)
    )
  }

  /**
   * Null is rejected rather than written, so callers that need null support must wrap this adapter
   * with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: PagingResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("current_page")
    // Null optional values still go to the adapter, and whether a name with a null value appears
    // in the output depends on the writer's serializeNulls setting.
    nullableIntAdapter.toJson(writer, value_.currentPage)
    writer.name("page")
    nullableIntAdapter.toJson(writer, value_.page)
    writer.name("total_pages")
    intAdapter.toJson(writer, value_.totalPages)
    writer.name("total_items")
    intAdapter.toJson(writer, value_.totalItems)
    writer.name("prev_page")
    nullableIntAdapter.toJson(writer, value_.previousPage)
    writer.name("next_page")
    nullableIntAdapter.toJson(writer, value_.nextPage)
    writer.name("page_size")
    intAdapter.toJson(writer, value_.pageSize)
    writer.endObject()
  }
}
