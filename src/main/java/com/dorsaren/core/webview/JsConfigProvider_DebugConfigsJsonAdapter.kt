/*
 * Converts JsConfigProvider.DebugConfigs to and from a JSON object with six keys. fromJson matches
 * each key by its index in options and reads the value with the matching typed adapter. It builds
 * the object only after the closing brace, once every field has been seen. A null value or a
 * missing key throws, and unknown keys are skipped. toJson writes all six keys in a fixed order
 * and refuses a null object.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

internal class JsConfigProvider_DebugConfigsJsonAdapter(moshi: Moshi) :
    JsonAdapter<JsConfigProvider.DebugConfigs>() {
  /**
   * The order matters: selectName returns these indexes, and the when branches in fromJson rely on
   * them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("apiKey", "webSocketUrl",
      "isNeedSegmentStats", "useFakeP2PForAndroid", "features", "version")

  /**
   * Shared by apiKey, webSocketUrl and version; the last argument only names the field in adapter
   * lookup errors.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "apiKey")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isNeedSegmentStats")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "useFakeP2PForAndroid")

  private val arrayOfStringAdapter: JsonAdapter<Array<String>> =
      moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "features")

  /**
   * 51 is the exact length: 21 for the prefix, 29 for the type name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("JsConfigProvider.DebugConfigs").append(')')
    }

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): JsConfigProvider.DebugConfigs {
    // The nullable locals record which keys appeared; a key repeated in the input keeps its last
    // value.
    var apiKey: String? = null
    var webSocketUrl: String? = null
    var isNeedSegmentStats: Boolean? = null
    var useFakeP2PForAndroid: Int? = null
    var features: Array<String>? = null
    var version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> apiKey = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("apiKey", "apiKey", reader)
        1 -> webSocketUrl = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("webSocketUrl", "webSocketUrl", reader)
        2 -> isNeedSegmentStats = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isNeedSegmentStats", "isNeedSegmentStats", reader)
        3 -> useFakeP2PForAndroid = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("useFakeP2PForAndroid", "useFakeP2PForAndroid", reader)
        4 -> features = arrayOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("features", "features", reader)
        5 -> version = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("version", "version", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // All keys are read before any missing one is reported, so the error names the first absent
    // field in constructor order.
    reader.endObject()
    return JsConfigProvider.DebugConfigs(
        apiKey = apiKey ?: throw Util.missingProperty("apiKey", "apiKey", reader),
        webSocketUrl = webSocketUrl ?: throw Util.missingProperty("webSocketUrl", "webSocketUrl",
            reader),
        isNeedSegmentStats = isNeedSegmentStats ?: throw
            Util.missingProperty("isNeedSegmentStats", "isNeedSegmentStats", reader),
        useFakeP2PForAndroid = useFakeP2PForAndroid ?: throw
            Util.missingProperty("useFakeP2PForAndroid", "useFakeP2PForAndroid", reader),
        features = features ?: throw Util.missingProperty("features", "features", reader),
        version = version ?: throw Util.missingProperty("version", "version", reader)
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: JsConfigProvider.DebugConfigs?): Unit {
    // Null is rejected here; wrapping the adapter with nullSafe writes JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys go out in the same order as the constructor parameters.
    writer.beginObject()
    writer.name("apiKey")
    stringAdapter.toJson(writer, value_.apiKey)
    writer.name("webSocketUrl")
    stringAdapter.toJson(writer, value_.webSocketUrl)
    writer.name("isNeedSegmentStats")
    booleanAdapter.toJson(writer, value_.isNeedSegmentStats)
    writer.name("useFakeP2PForAndroid")
    intAdapter.toJson(writer, value_.useFakeP2PForAndroid)
    writer.name("features")
    arrayOfStringAdapter.toJson(writer, value_.features)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.endObject()
  }
}
