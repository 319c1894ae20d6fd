/*
 * Converts CommitAuthorizationRequest to and from a JSON object with snake_case keys, using Moshi.
 * fromJson matches each key against the options table, reads the value with the adapter for its
 * type into a local, and builds the request only after the object closes. A required field that is
 * absent is rejected at that point. toJson writes all nine keys in one fixed order. The order of
 * names in options must stay in step with the branch numbers in fromJson.
 */
package ru.syvovio.client.data.network.data.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.syvovio.client.data.network.data.AuthService

class CommitAuthorizationRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<CommitAuthorizationRequest>() {
  /**
   * The position of each name here is its branch number in fromJson's when, so "external_id" is 0
   * and "signature" is 4; reordering or inserting a name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("external_id",
      "type",
      "email",
      "name",
      "signature",
      "ask_for_email_if_unauthorized",
      "device_id",
      "device_vendor",
      "device_name")

  /**
   * One String adapter is shared by all seven required string fields and rejects nothing by
   * itself; null checks happen at each call site.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "externalId")

  private val authServiceAdapter: JsonAdapter<AuthService> =
      moshi.adapter(AuthService::class.java, emptySet(), "serviceName")

  /**
   * Uses the primitive boolean type; a JSON null under ask_for_email_if_unauthorized is still
   * rejected by the explicit check in fromJson.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "mustEnterEmailManually")

  /**
   * Same String type as stringAdapter but typed nullable, used only for device_vendor and
   * device_name, so a null there is kept rather than thrown on.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "deviceVendor")

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("CommitAuthorizationRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): CommitAuthorizationRequest {
    // Each local stays null until its key is read; if a key appears twice, the later value
    // overwrites the earlier one.
    var externalId: String? = null
    var serviceName: AuthService? = null
    var email: String? = null
    var userName: String? = null
    var signature: String? = null
    var mustEnterEmailManually: Boolean? = null
    var deviceId: String? = null
    var deviceVendor: String? = null
    var deviceName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a name not in the table.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws unexpectedNull, naming both the property and the JSON
          // key; a key that never appears is caught later by missingProperty instead.
          externalId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("externalId",
              "external_id", reader)
        }
        1 -> {
          serviceName = authServiceAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("serviceName", "type", reader)
        }
        2 -> {
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)
        }
        3 -> {
          userName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userName",
              "name", reader)
        }
        4 -> {
          signature = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signature",
              "signature", reader)
        }
        5 -> {
          mustEnterEmailManually = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("mustEnterEmailManually", "ask_for_email_if_unauthorized",
              reader)
        }
        6 -> {
          deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
              "device_id", reader)
        }
        7 -> {
          // There is no null check here, so an absent key and an explicit null both give a null
          // deviceVendor.
          deviceVendor = nullableStringAdapter.fromJson(reader)
        }
        8 -> {
          deviceName = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skips are needed so the reader moves past the whole unknown name and value pair
          // before the next hasNext.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Nulls in the read values have already thrown, so any required local still null here means
    // its key never appeared; for example, a body with all keys except "signature" fails on
    // signature.
    return CommitAuthorizationRequest(
        externalId = externalId ?: throw Util.missingProperty("externalId", "external_id", reader),
        serviceName = serviceName ?: throw Util.missingProperty("serviceName", "type", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        userName = userName ?: throw Util.missingProperty("userName", "name", reader),
        signature = signature ?: throw Util.missingProperty("signature", "signature", reader),
        mustEnterEmailManually = mustEnterEmailManually ?: throw
            Util.missingProperty("mustEnterEmailManually", "ask_for_email_if_unauthorized",
                reader),
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
        deviceVendor = deviceVendor,
        deviceName = deviceName
    )
  }

  override fun toJson(writer: JsonWriter, value_: CommitAuthorizationRequest?) {
    // This adapter does not accept a null request; callers needing that must wrap it with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("external_id")
    stringAdapter.toJson(writer, value_.externalId)
    writer.name("type")
    authServiceAdapter.toJson(writer, value_.serviceName)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("name")
    stringAdapter.toJson(writer, value_.userName)
    writer.name("signature")
    stringAdapter.toJson(writer, value_.signature)
    writer.name("ask_for_email_if_unauthorized")
    booleanAdapter.toJson(writer, value_.mustEnterEmailManually)
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("device_vendor")
    // The two optional device fields go through the nullable adapter, so null values reach the
    // writer without an error.
    nullableStringAdapter.toJson(writer, value_.deviceVendor)
    writer.name("device_name")
    nullableStringAdapter.toJson(writer, value_.deviceName)
    writer.endObject()
  }
}
