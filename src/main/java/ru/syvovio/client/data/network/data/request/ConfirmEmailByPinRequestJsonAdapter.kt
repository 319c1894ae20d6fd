/*
 * Converts ConfirmEmailByPinRequest to and from a JSON object with four required string keys,
 * using Moshi. fromJson matches keys by their index in options, skips unknown ones, and builds the
 * request after the object closes. toJson writes the keys in the same order as options.
 */
package ru.syvovio.client.data.network.data.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfirmEmailByPinRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<ConfirmEmailByPinRequest>() {
  /**
   * Indices 0 to 3 here must match the when branches in fromJson; "device_name" is 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pin",
      "device_id",
      "device_vendor",
      "device_name")

  /**
   * A single adapter serves all four fields, because every field is a non-null String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pin")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ConfirmEmailByPinRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): ConfirmEmailByPinRequest {
    var pin: String? = null
    var deviceId: String? = null
    var deviceVendor: String? = null
    var deviceName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Each branch throws unexpectedNull on an explicit JSON null, so no field can be read as
          // null.
          pin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pin", "pin", reader)
        }
        1 -> {
          deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
              "device_id", reader)
        }
        2 -> {
          deviceVendor = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("deviceVendor", "device_vendor", reader)
        }
        3 -> {
          deviceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceName",
              "device_name", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A local still null here means its key was absent; for example, {"pin":"1"} fails on
    // deviceId, the first missing field checked.
    return ConfirmEmailByPinRequest(
        pin = pin ?: throw Util.missingProperty("pin", "pin", reader),
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
        deviceVendor = deviceVendor ?: throw Util.missingProperty("deviceVendor", "device_vendor",
            reader),
        deviceName = deviceName ?: throw Util.missingProperty("deviceName", "device_name", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ConfirmEmailByPinRequest?) {
    // A null request is rejected here; wrap the adapter with nullSafe to write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pin")
    stringAdapter.toJson(writer, value_.pin)
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("device_vendor")
    stringAdapter.toJson(writer, value_.deviceVendor)
    writer.name("device_name")
    stringAdapter.toJson(writer, value_.deviceName)
    writer.endObject()
  }
}
