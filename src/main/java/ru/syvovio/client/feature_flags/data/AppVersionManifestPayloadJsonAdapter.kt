/*
 * Reads and writes AppVersionManifestPayload as a JSON object with five required keys. fromJson
 * collects each recognised key into a nullable local, skips unknown keys, and builds the payload
 * once the object ends. toJson writes all five keys in a fixed order. Two delegates from the Moshi
 * instance handle the values: one serves the four strings and one serves the version code.
 */
package ru.syvovio.client.feature_flags.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppVersionManifestPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<AppVersionManifestPayload>() {
    /**
     * Positions in this list are the branch numbers in fromJson, running from 0 for
     * downloadWebPage to 4 for apkFile. Reordering the list without changing the when branches
     * would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("downloadWebPage", "apkVersionName",
      "apkVersionCode", "whatNewMessageHtml", "apkFile")

    /**
     * This one adapter serves all four string fields, not only downloadWebPage.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "downloadWebPage")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "apkVersionCode")

    override fun fromJson(reader: JsonReader): AppVersionManifestPayload {
        var downloadWebPage: String? = null
        var apkVersionName: String? = null
        var apkVersionCode: Int? = null
        var whatNewMessageHtml: String? = null
        var apkFile: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> downloadWebPage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("downloadWebPage",
                    "downloadWebPage", reader)
                1 -> apkVersionName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apkVersionName",
                    "apkVersionName", reader)
                // A JSON null for the version code throws here instead of becoming 0, and the same
                // holds for every field.
                2 -> apkVersionCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apkVersionCode",
                    "apkVersionCode", reader)
                3 -> whatNewMessageHtml = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("whatNewMessageHtml",
                    "whatNewMessageHtml", reader)
                4 -> apkFile = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apkFile",
                    "apkFile", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are checked in order with downloadWebPage first, so when several keys are
        // missing only the first one is reported.
        return AppVersionManifestPayload(
            downloadWebPage = downloadWebPage ?: throw Util.missingProperty("downloadWebPage",
                "downloadWebPage", reader),
            apkVersionName = apkVersionName ?: throw Util.missingProperty("apkVersionName",
                "apkVersionName", reader),
            apkVersionCode = apkVersionCode ?: throw Util.missingProperty("apkVersionCode",
                "apkVersionCode", reader),
            whatNewMessageHtml = whatNewMessageHtml ?: throw Util.missingProperty("whatNewMessageHtml",
                "whatNewMessageHtml", reader),
            apkFile = apkFile ?: throw Util.missingProperty("apkFile", "apkFile", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AppVersionManifestPayload?) {
        // A null payload is refused rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("downloadWebPage")
        stringAdapter.toJson(writer, value_.downloadWebPage)
        writer.name("apkVersionName")
        stringAdapter.toJson(writer, value_.apkVersionName)
        writer.name("apkVersionCode")
        intAdapter.toJson(writer, value_.apkVersionCode)
        writer.name("whatNewMessageHtml")
        stringAdapter.toJson(writer, value_.whatNewMessageHtml)
        writer.name("apkFile")
        stringAdapter.toJson(writer, value_.apkFile)
        writer.endObject()
    }

    override fun toString(): String {
        // 47 is the exact length of GeneratedJsonAdapter(AppVersionManifestPayload), which is 20 +
        // 1 + 25 + 1.
        val sb = 47
        return StringBuilder(sb).run {
            append("GeneratedJsonAdapter")
            append('(')
            append("AppVersionManifestPayload")
            append(')')
            toString()
        }
    }
}
