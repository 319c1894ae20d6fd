/*
 * Moshi adapter that reads and writes AdsPayload as a JSON object with preRoll, midRolls and
 * postRoll keys. It passes each value to the nested adapter for that type, which it gets from the
 * Moshi instance. All three fields are required and must not be null.
 */
package ru.syvovio.client.feature_flags.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdsPayloadJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdsPayload>() {
  /**
   * The option indexes 0, 1 and 2 match the branches in fromJson, so the name order here and the
   * branch numbers must change together.
   */
  private val options: Options = Options.of("preRoll", "midRolls", "postRoll")

  private val preRollAdapter: JsonAdapter<PreRoll> = moshi.adapter(PreRoll::class.java, emptySet(),
      "preRoll")

  private val midRollsAdapter: JsonAdapter<MidRolls> = moshi.adapter(MidRolls::class.java,
      emptySet(), "midRolls")

  private val postRollAdapter: JsonAdapter<PostRoll> = moshi.adapter(PostRoll::class.java,
      emptySet(), "postRoll")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("AdsPayload").append(')') }

  override fun fromJson(reader: JsonReader): AdsPayload {
    var preRoll: PreRoll? = null
    var midRolls: MidRolls? = null
    var postRoll: PostRoll? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of a known name or -1. If a key repeats, the later value
      // overwrites the earlier one.
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once, which is different from an absent key; that case is
        // caught after the loop.
        0 -> preRoll = preRollAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preRoll",
            "preRoll", reader)
        1 -> midRolls = midRollsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("midRolls",
            "midRolls", reader)
        2 -> postRoll = postRollAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postRoll",
            "postRoll", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped, so payloads with extra fields still parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local variable null, and the build then throws a
    // missing-property error.
    return AdsPayload(
        preRoll = preRoll ?: throw Util.missingProperty("preRoll", "preRoll", reader),
        midRolls = midRolls ?: throw Util.missingProperty("midRolls", "midRolls", reader),
        postRoll = postRoll ?: throw Util.missingProperty("postRoll", "postRoll", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AdsPayload?) {
    if (value_ == null) {
      // A null payload is rejected; callers must wrap the adapter with nullSafe() to write nulls.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("preRoll")
    preRollAdapter.toJson(writer, value_.preRoll)
    writer.name("midRolls")
    midRollsAdapter.toJson(writer, value_.midRolls)
    writer.name("postRoll")
    postRollAdapter.toJson(writer, value_.postRoll)
    writer.endObject()
  }
}
