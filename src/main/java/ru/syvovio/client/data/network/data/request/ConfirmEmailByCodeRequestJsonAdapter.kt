/*
 * Converts ConfirmEmailByCodeRequest to and from JSON for Moshi. fromJson reads the keys in any
 * order into nullable locals, picks each branch by the key's position in options, and builds the
 * object only after the JSON object closes. toJson writes the four keys in a fixed order. A single
 * String adapter handles every field, and both a JSON null and an absent key throw rather than
 * yield a partial object.
 */
package ru.syvovio.client.data.network.data.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ATTENTION: this class was automatically generated
 * and should not be modified.
 */
internal class ConfirmEmailByCodeRequestJsonAdapter(moshi: Moshi) :
        JsonAdapter<ConfirmEmailByCodeRequest>() {
    /**
     * Each name's position in this list is the number selectName returns below, so reordering it
     * means reordering the when branches too.
     */
    private val options = JsonReader.Options.of("pin", "device_id", "device_vendor", "device_name")

    /**
     * This one String adapter is reused for all four fields.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "code")

    public override fun fromJson(reader: JsonReader): ConfirmEmailByCodeRequest {
        var code: String? = null
        var deviceId: String? = null
        var deviceVendor: String? = null
        var deviceName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, since each branch simply reassigns its
            // local.
            when (reader.selectName(options)) {
                // A key that is present but holds JSON null fails here, before the check for
                // absent keys runs.
                0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                        "pin", reader)
                1 -> deviceId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("deviceId", "device_id", reader)
                2 -> deviceVendor = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("deviceVendor", "device_vendor", reader)
                3 -> deviceName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("deviceName", "device_name", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Extra keys from the server are dropped instead of causing an error.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field that is still null means its key never appeared, e.g. a body without
        // "device_name" throws missingProperty naming deviceName and device_name.
        return ConfirmEmailByCodeRequest(
                code = code ?: throw Util.missingProperty("code", "pin", reader),
                deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
                deviceVendor = deviceVendor ?: throw Util.missingProperty("deviceVendor",
                        "device_vendor", reader),
                deviceName = deviceName ?: throw Util.missingProperty("deviceName", "device_name",
                        reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ConfirmEmailByCodeRequest?): Unit {
        if (value_ == null) {
            // Null is refused; per the message, callers wrap the adapter with nullSafe() to write
            // null values.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pin")
        stringAdapter.toJson(writer, value_.code)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("device_vendor")
        stringAdapter.toJson(writer, value_.deviceVendor)
        writer.name("device_name")
        stringAdapter.toJson(writer, value_.deviceName)
        writer.endObject()
    }

    /**
     * The 47 only sets the builder's starting capacity and does not change the resulting label.
     */
    public override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ConfirmEmailByCodeRequest").append(')') }
}
