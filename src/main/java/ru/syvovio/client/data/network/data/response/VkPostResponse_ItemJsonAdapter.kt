/*
 * Moshi adapter for one post item. It has four required scalars (id, owner_id, date, text), an
 * optional attachments list, and required nested likes and reposts objects, each read by an
 * adapter from moshi. fromJson fills nullable locals as keys arrive in any order, skips unknown
 * keys, and checks presence only after the object closes. toJson writes all seven keys in the
 * options order.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Generated form: reads and writes VkPostResponse.Item by its JSON names; unknown keys are skipped.
 */
class VkPostResponse_ItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VkPostResponse.Item>() {
  /**
   * Indices 0 to 6 follow this list and must match the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "owner_id", "date", "text", "attachments", "likes", "reposts")

  /**
   * One long adapter is shared by id, owner_id and date.
   */
  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

  /**
   * The string adapter is used only for text.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "text")

  /**
   * The parameterized List type makes moshi supply a list adapter that reads each element with the
   * Attachment adapter it resolves.
   */
  private val nullableListOfAttachmentAdapter: JsonAdapter<List<VkPostResponse.Attachment>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      VkPostResponse.Attachment::class.java), emptySet(), "attachments")

  /**
   * Likes and reposts use their own adapters from moshi and are required.
   */
  private val likesAdapter: JsonAdapter<VkPostResponse.Item.Likes> =
      moshi.adapter(VkPostResponse.Item.Likes::class.java, emptySet(), "likes")

  private val repostsAdapter: JsonAdapter<VkPostResponse.Item.Reposts> =
      moshi.adapter(VkPostResponse.Item.Reposts::class.java, emptySet(), "reposts")

  /**
   * Capacity 26 is 21 for "GeneratedJsonAdapter(", 4 for "Item" and 1 for ')'.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Item").append(')') }

  override fun fromJson(reader: JsonReader): VkPostResponse.Item {
    // Null locals mark keys not yet seen; a repeated key keeps its last value.
    var id: Long? = null
    var ownerId: Long? = null
    var date: Long? = null
    var text: String? = null
    var attachments: List<VkPostResponse.Attachment>? = null
    var likes: VkPostResponse.Item.Likes? = null
    var reposts: VkPostResponse.Item.Reposts? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
            "id", reader)
        // For example, {"owner_id": null} reports property "ownerId" with JSON name "owner_id".
        1 -> ownerId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ownerId",
            "owner_id", reader)
        2 -> date = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date",
            "date", reader)
        3 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
            "text", reader)
        // Only attachments may be null: a JSON null or a missing key both leave the list null,
        // while an empty array gives an empty list.
        4 -> attachments = nullableListOfAttachmentAdapter.fromJson(reader)
        // An explicit null for likes or reposts fails at once, unlike attachments.
        5 -> likes = likesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likes",
            "likes", reader)
        6 -> reposts = repostsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reposts",
            "reposts", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in argument order, so an item missing both date and likes reports date.
    return VkPostResponse.Item(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        ownerId = ownerId ?: throw Util.missingProperty("ownerId", "owner_id", reader),
        date = date ?: throw Util.missingProperty("date", "date", reader),
        text = text ?: throw Util.missingProperty("text", "text", reader),
        attachments = attachments,
        likes = likes ?: throw Util.missingProperty("likes", "likes", reader),
        reposts = reposts ?: throw Util.missingProperty("reposts", "reposts", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: VkPostResponse.Item?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("owner_id")
    longAdapter.toJson(writer, value_.ownerId)
    writer.name("date")
    longAdapter.toJson(writer, value_.date)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("attachments")
    // A null list goes to the nullable adapter; whether it appears as null or is left out depends
    // on the writer's serializeNulls setting.
    nullableListOfAttachmentAdapter.toJson(writer, value_.attachments)
    writer.name("likes")
    // The nested objects are written by the same adapters that read them, so output round-trips
    // through fromJson.
    likesAdapter.toJson(writer, value_.likes)
    writer.name("reposts")
    repostsAdapter.toJson(writer, value_.reposts)
    writer.endObject()
  }
}
