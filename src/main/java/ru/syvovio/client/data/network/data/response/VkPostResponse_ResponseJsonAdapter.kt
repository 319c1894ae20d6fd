/*
 * Maps the response object of a post request, with its items and groups arrays, to and from
 * VkPostResponse.Response using Moshi. Each array is handed to a parameterized List adapter
 * obtained from the Moshi instance, so element parsing is done by whatever adapters Moshi holds
 * for Item and Group. fromJson accepts the two keys in any order and builds the result only after
 * endObject, when both must have been seen. toJson writes both lists back under the same names.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Generated form: reads and writes VkPostResponse.Response by its JSON names; unknown keys are skipped.
 */
class VkPostResponse_ResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VkPostResponse.Response>() {
  /**
   * selectName yields 0 for items, 1 for groups, and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items", "groups")

  /**
   * Built once per adapter from List<Item>; the element adapter is whatever Moshi resolves for
   * VkPostResponse.Item.
   */
  private val listOfItemAdapter: JsonAdapter<List<VkPostResponse.Item>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      VkPostResponse.Item::class.java), emptySet(), "items")

  private val listOfGroupAdapter: JsonAdapter<List<VkPostResponse.Group>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      VkPostResponse.Group::class.java), emptySet(), "groups")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Response").append(')') }

  override fun fromJson(reader: JsonReader): VkPostResponse.Response {
    // Both lists stay null until their key appears; an empty JSON array gives an empty list, not
    // null, so it passes the checks below.
    var items: List<VkPostResponse.Item>? = null
    var groups: List<VkPostResponse.Group>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> items = listOfItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
            "items", reader)
        // A null groups value throws here, even when items was already read.
        1 -> groups = listOfGroupAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groups",
            "groups", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys, such as extra counters next to items, are skipped with their full
          // values.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // items is checked before groups, so an object lacking both reports items as missing.
    return VkPostResponse.Response(
        items = items ?: throw Util.missingProperty("items", "items", reader),
        groups = groups ?: throw Util.missingProperty("groups", "groups", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: VkPostResponse.Response?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are always written in the order items then groups, whatever order they were read in.
    writer.name("items")
    listOfItemAdapter.toJson(writer, value_.items)
    writer.name("groups")
    listOfGroupAdapter.toJson(writer, value_.groups)
    writer.endObject()
  }
}
