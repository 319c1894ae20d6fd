/*
 * Converts a ValvoroChannelResponse to and from a JSON object with eight keys. The constructor
 * asks Moshi once for one delegate adapter per value type, and both directions reuse them.
 * fromJson reads keys in any order into local nullable variables, skips unknown keys, and only
 * after the object closes checks that the required values are present. toJson writes all eight
 * keys in a fixed order, using the same delegates.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ValvoroChannelResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ValvoroChannelResponse>() {

    /**
     * The position of each name here is the number returned by selectName and matched in fromJson,
     * so "id_canonical" is 0 and "vlights" is 7; reordering these names without renumbering the
     * branches would store values in the wrong variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id_canonical", "title", "code_canonical", "order", "poster", "icon", "configs", "vlights")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "canonicalId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    /**
     * The boxed Integer type lets order be absent or JSON null, unlike the primitive long used for
     * canonicalId.
     */
    private val nullableIntAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "order")
    /**
     * This uses the same String type as stringAdapter. What makes poster and icon optional is that
     * fromJson does no null check on their values.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "poster")
    private val valvoroChannelConfigResponseAdapter: JsonAdapter<ValvoroChannelConfigResponse> = moshi.adapter(ValvoroChannelConfigResponse::class.java, emptySet(), "config")
    private val valvoroVLightResponseAdapter: JsonAdapter<ValvoroVLightResponse> = moshi.adapter(ValvoroVLightResponse::class.java, emptySet(), "vLight")

    override fun toString(): String {
        return StringBuilder(44).run {
            append("GeneratedJsonAdapter(ValvoroChannelResponse)")
        }.toString()
    }

    override fun fromJson(reader: JsonReader): ValvoroChannelResponse {
        reader.beginObject()
        var canonicalId: Long? = null
        var title: String? = null
        var canonicalCode: String? = null
        var order: Int? = null
        var poster: String? = null
        var icon: String? = null
        var config: ValvoroChannelConfigResponse? = null
        var vLight: ValvoroVLightResponse? = null
        // If a key appears twice, the later value overwrites the earlier one, because each branch
        // simply reassigns its variable.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a required key throws here, at once, through
                    // unexpectedNull. A key that is simply missing is caught only after the loop,
                    // through missingProperty.
                    canonicalId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canonicalId", "id_canonical", reader)
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                }
                2 -> {
                    canonicalCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canonicalCode", "code_canonical", reader)
                }
                3 -> {
                    // No null check here, so "order": null and an absent "order" both leave order
                    // as null.
                    order = nullableIntAdapter.fromJson(reader)
                }
                4 -> {
                    poster = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    config = valvoroChannelConfigResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("config", "configs", reader)
                }
                7 -> {
                    vLight = valvoroVLightResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vLight", "vlights", reader)
                }
                -1 -> {
                    // Both calls are needed: skipName consumes the unknown key and skipValue
                    // consumes its whole value, nested objects included, so the next hasNext sees
                    // the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Closing the object before building the result leaves the reader just past this object,
        // ready for whatever encloses it.
        reader.endObject()
        // The five required values must all have been seen. For example, an object with every key
        // except "vlights" reaches this point with vLight null and throws missingProperty naming
        // vLight and vlights. The three optional values pass through as null.
        return ValvoroChannelResponse(
            canonicalId ?: throw Util.missingProperty("canonicalId", "id_canonical", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            canonicalCode ?: throw Util.missingProperty("canonicalCode", "code_canonical", reader),
            order,
            poster,
            icon,
            config ?: throw Util.missingProperty("config", "configs", reader),
            vLight ?: throw Util.missingProperty("vLight", "vlights", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ValvoroChannelResponse?) {
        // A null value is rejected rather than written as JSON null; callers that need null
        // support wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("id_canonical")
            longAdapter.toJson(writer, value_.canonicalId)
            name("title")
            stringAdapter.toJson(writer, value_.title)
            name("code_canonical")
            stringAdapter.toJson(writer, value_.canonicalCode)
            // For a null order, poster or icon, the delegate writes a null value. Whether the key
            // then appears as null in the output or is dropped depends on the writer's
            // serializeNulls setting.
            name("order")
            nullableIntAdapter.toJson(writer, value_.order)
            name("poster")
            nullableStringAdapter.toJson(writer, value_.poster)
            name("icon")
            nullableStringAdapter.toJson(writer, value_.icon)
            name("configs")
            valvoroChannelConfigResponseAdapter.toJson(writer, value_.config)
            name("vlights")
            valvoroVLightResponseAdapter.toJson(writer, value_.vLight)
            endObject()
        }
    }
}
