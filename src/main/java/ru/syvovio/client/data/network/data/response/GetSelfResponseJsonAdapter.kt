/*
 * Reads and writes GetSelfResponse, whose only field is the user object under "account", and
 * passes its contents to Moshi's UserResponse adapter. fromJson skips unknown keys and fails if
 * account is null or never appears. toJson writes the single key back.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GetSelfResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GetSelfResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("account")

  private val userResponseAdapter: JsonAdapter<UserResponse> = moshi.adapter(UserResponse::class.java,
      emptySet(), "user")

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GetSelfResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): GetSelfResponse {
    var user: UserResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // JSON null under account throws here instead of waiting for the missing-property check.
        0 -> user = userResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user",
            "account", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} leaves user null and throws a missing-property error naming both user and
    // account.
    return GetSelfResponse(
        user = user ?: throw Util.missingProperty("user", "account", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GetSelfResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("account")
    userResponseAdapter.toJson(writer, value_.user)
    writer.endObject()
  }
}
