/*
 * Reads and writes AuthByExternalServiceResponse as a JSON object with six keys, using per-type
 * Moshi adapters fetched once when this adapter is built. fromJson walks the object key by key,
 * stores each recognised value in a nullable local and skips unknown keys. After endObject it
 * checks that the five required values were seen; only email may be null or absent. toJson always
 * emits all six keys in the order of the options list. The type key is decoded by whatever adapter
 * Moshi supplies for AuthService.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.syvovio.client.data.network.data.AuthService

class AuthByExternalServiceResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthByExternalServiceResponse>() {
    /**
     * Positions 0 to 5 in this list are the branch numbers in fromJson, so inserting a key in the
     * middle would shift every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "external_id", "type", "email", "name", "signature",
        "ask_for_email_if_unauthorized"
    )

    /**
     * One String adapter serves external_id, name and signature; its field-name argument only
     * changes error text.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "externalId")

    private val authServiceAdapter: JsonAdapter<AuthService> =
        moshi.adapter(AuthService::class.java, emptySet(), "serviceName")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "email")

    /**
     * javaPrimitiveType asks Moshi for the adapter of the primitive boolean rather than the boxed
     * type.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "mustEnterEmailManually")

    /**
     * 51 is the exact result length: 21 prefix characters, 29 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("AuthByExternalServiceResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): AuthByExternalServiceResponse {
        var externalId: String? = null
        var serviceName: AuthService? = null
        var email: String? = null
        var userName: String? = null
        var signature: String? = null
        // Every local starts as null, so a key that was never seen can be told apart after the
        // loop; the Boolean is boxed for the same reason.
        var mustEnterEmailManually: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are skipped whole by skipValue, even when their values are
                    // nested objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> externalId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "externalId", "external_id", reader
                    )
                // A null result from the AuthService adapter is treated like any other explicit
                // null for a required key.
                1 -> serviceName =
                    authServiceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "serviceName", "type", reader
                    )
                // email accepts a JSON null, and an absent key also leaves it null.
                2 -> email = nullableStringAdapter.fromJson(reader)
                3 -> userName =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "userName", "name", reader
                    )
                4 -> signature =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "signature", "signature", reader
                    )
                // ask_for_email_if_unauthorized has no default: a missing key does not become
                // false but raises missingProperty below.
                5 -> mustEnterEmailManually =
                    booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "mustEnterEmailManually",
                        "ask_for_email_if_unauthorized", reader
                    )
            }
        }
        reader.endObject()
        // Missing keys are checked in constructor-argument order, so an object lacking both
        // external_id and name reports externalId.
        return AuthByExternalServiceResponse(
            externalId = externalId ?: throw Util.missingProperty(
                "externalId", "external_id", reader
            ),
            serviceName = serviceName ?: throw Util.missingProperty("serviceName", "type", reader),
            email = email,
            userName = userName ?: throw Util.missingProperty("userName", "name", reader),
            signature = signature ?: throw Util.missingProperty("signature", "signature", reader),
            mustEnterEmailManually = mustEnterEmailManually ?: throw Util.missingProperty(
                "mustEnterEmailManually",
                "ask_for_email_if_unauthorized", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: AuthByExternalServiceResponse?) {
        if (value_ == null) {
            // Null top-level values are refused; wrap this adapter with nullSafe() wherever null
            // has to be written.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("external_id")
        stringAdapter.toJson(writer, value_.externalId)
        writer.name("type")
        authServiceAdapter.toJson(writer, value_.serviceName)
        writer.name("email")
        // A null email is written as a JSON null; whether the name is kept depends on the writer's
        // serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("name")
        stringAdapter.toJson(writer, value_.userName)
        writer.name("signature")
        stringAdapter.toJson(writer, value_.signature)
        writer.name("ask_for_email_if_unauthorized")
        booleanAdapter.toJson(writer, value_.mustEnterEmailManually)
        writer.endObject()
    }
}
