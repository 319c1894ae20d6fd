/*
 * Converts a JSON user object to UserResponse and back with Moshi, following the same pattern as
 * the token adapter. fromJson makes one pass over the keys, dispatches by index into options, and
 * finally checks that every required field arrived. Five fields reject both a JSON null and an
 * absent key, and avatar_path is the only optional one. toJson writes all six keys in the order of
 * options.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserResponse>() {

    /**
     * fromJson's branches 0 to 5 follow this order; for example, is_email_confirmed is index 4 and
     * is read by booleanAdapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "email",
        "age_pin_status",
        "is_email_confirmed",
        "avatar_path",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Reads JSON true or false into emailConfirmed; a JSON null there is rejected by the check in
     * fromJson.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "emailConfirmed")

    /**
     * Used only for avatar_path, whose result is stored with no null check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "avatarUrl")

    override fun toString(): String = "GeneratedJsonAdapter(UserResponse)"

    override fun fromJson(reader: JsonReader): UserResponse {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var email: String? = null
        var agePinStatus: String? = null
        // A nullable holder lets the code tell a key that has not been seen yet apart from a real
        // false value.
        var emailConfirmed: Boolean? = null
        var avatarUrl: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> email = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("email", "email", reader)
                3 -> agePinStatus = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("agePinStatus", "age_pin_status", reader)
                4 -> emailConfirmed = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("emailConfirmed", "is_email_confirmed", reader)
                // No error is raised here, so an explicit JSON null and a missing avatar_path both
                // leave avatarUrl null.
                5 -> avatarUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, nested objects
                    // included, so extra fields from the server do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // avatarUrl passes through unchanged, while each other field throws missingProperty if its
        // key never appeared; for example, an object without "email" fails here even though the
        // loop finished normally.
        return UserResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            agePinStatus = agePinStatus ?: throw Util.missingProperty("agePinStatus", "age_pin_status", reader),
            emailConfirmed = emailConfirmed ?: throw Util.missingProperty(
                "emailConfirmed",
                "is_email_confirmed",
                reader,
            ),
            avatarUrl = avatarUrl,
        )
    }

    override fun toJson(writer: JsonWriter, value: UserResponse?) {
        // Null is refused instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("age_pin_status")
        stringAdapter.toJson(writer, value.agePinStatus)
        writer.name("is_email_confirmed")
        booleanAdapter.toJson(writer, value.emailConfirmed)
        writer.name("avatar_path")
        nullableStringAdapter.toJson(writer, value.avatarUrl)
        writer.endObject()
    }
}
