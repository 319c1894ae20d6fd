/*
 * Converts CreateAccountRequest to and from a JSON object with snake_case keys through Moshi.
 * fromJson reads keys in any order into nullable locals, skipping unknown ones, and builds the
 * request only after the object is closed. name, email, password, agree and device_id are
 * required, and device_vendor and device_name may be null or absent. toJson writes the same seven
 * keys in a fixed order.
 */
package ru.syvovio.client.data.network.data.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateAccountRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateAccountRequest>() {
  /**
   * Each name's position is the branch number in fromJson's when, so "device_id" is 4; reordering
   * this list means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "name",
      "email",
      "password",
      "agree",
      "device_id",
      "device_vendor",
      "device_name"
  )

  /**
   * Shared by name, email, password and device_id. It can still return null on a JSON null, which
   * is why every use is followed by a throw.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "agree")

  /**
   * Same String type as stringAdapter, but its null result is kept, so device_vendor and
   * device_name accept a JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "deviceVendor")

  /**
   * Capacity 42 is the exact length: 21 for "GeneratedJsonAdapter(", 20 for the class name and 1
   * for ")".
   */
  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("CreateAccountRequest").append(')') }

  override fun fromJson(reader: JsonReader): CreateAccountRequest {
    var name: String? = null
    var email: String? = null
    var password: String? = null
    var agree: Boolean? = null
    var deviceId: String? = null
    var deviceVendor: String? = null
    var deviceName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the matching index from options, or -1 for a name not listed; a repeated
      // key overwrites the earlier value.
      when (reader.selectName(options)) {
        // An explicit null fails here with unexpectedNull, while a key that never appears fails
        // later with missingProperty.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
            "name", reader)
        1 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
            "email", reader)
        2 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
            "password", reader)
        3 -> agree = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("agree", "agree",
            reader)
        4 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "device_id", reader)
        // A null value and an absent key both leave this null.
        5 -> deviceVendor = nullableStringAdapter.fromJson(reader)
        6 -> deviceName = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked in this order, so {"name":"a"} fails on email.
    return CreateAccountRequest(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        password = password ?: throw Util.missingProperty("password", "password", reader),
        agree = agree ?: throw Util.missingProperty("agree", "agree", reader),
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
        deviceVendor = deviceVendor,
        deviceName = deviceName
    )
  }

  override fun toJson(writer: JsonWriter, value: CreateAccountRequest?) {
    // Only non-null values are accepted; callers must wrap the adapter with nullSafe to accept
    // null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("password")
    stringAdapter.toJson(writer, value.password)
    writer.name("agree")
    booleanAdapter.toJson(writer, value.agree)
    writer.name("device_id")
    stringAdapter.toJson(writer, value.deviceId)
    // Nullable device fields are passed to the writer as null rather than omitted here.
    writer.name("device_vendor")
    nullableStringAdapter.toJson(writer, value.deviceVendor)
    writer.name("device_name")
    nullableStringAdapter.toJson(writer, value.deviceName)
    writer.endObject()
  }
}
