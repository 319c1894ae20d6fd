/*
 * Moshi adapter for the email-and-password login payload. fromJson reads fields in any order into
 * nullable locals and skips unknown names. It builds the request only after endObject, so the
 * three required fields are checked once the whole object has been read. toJson writes all five
 * keys in a fixed order and passes the two device details through even when they are null.
 */
package ru.syvovio.client.data.network.data.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthByEmailAndPasswordRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthByEmailAndPasswordRequest>() {
    /**
     * selectName returns a key's index in this list, from 0 for email through 4 for device_name,
     * matching the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "password", "device_id", "device_vendor",
        "device_name")

    /**
     * A single non-null string adapter is shared by email, password and device_id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "email")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "deviceVendor")

    override fun toString(): String = "GeneratedJsonAdapter(${"AuthByEmailAndPasswordRequest"})"

    override fun fromJson(reader: JsonReader): AuthByEmailAndPasswordRequest {
        var email: String? = null
        var password: String? = null
        var deviceId: String? = null
        var deviceVendor: String? = null
        var deviceName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required key throws unexpectedNull immediately; for example,
                // {"email":null} fails here rather than at construction.
                0 -> email = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("email", "email", reader)

                1 -> password = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("password", "password", reader)

                2 -> deviceId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceId", "device_id", reader)

                // This field is optional: a null value or an absent key both leave deviceVendor
                // null, with no error.
                3 -> deviceVendor = nullableStringAdapter.fromJson(reader)

                4 -> deviceName = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required key that never appeared throws missingProperty; for example, an object with
        // only email and password fails on device_id.
        return AuthByEmailAndPasswordRequest(
            email = email ?: throw Util.missingProperty("email", "email", reader),
            password = password ?: throw Util.missingProperty("password", "password", reader),
            deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
            deviceVendor = deviceVendor,
            deviceName = deviceName
        )
    }

    override fun toJson(writer: JsonWriter, value_: AuthByEmailAndPasswordRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("device_vendor")
        nullableStringAdapter.toJson(writer, value_.deviceVendor)
        writer.name("device_name")
        nullableStringAdapter.toJson(writer, value_.deviceName)
        writer.endObject()
    }
}
