/*
 * Moshi adapter for BaseResponse.Error that reads the code and description fields in any order,
 * skips other names, and writes both back. A single nullable String adapter serves both fields,
 * and either field may be absent or null without failing.
 */
package ru.syvovio.client.data.network.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BaseResponse_ErrorJsonAdapter(moshi: Moshi) : JsonAdapter<BaseResponse.Error>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "code",
        "description"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "code")

    override fun toString(): String {
        return "GeneratedJsonAdapter(BaseResponse.Error)"
    }

    /**
     * Missing fields stay null, so an empty object {} yields an Error with both fields null.
     */
    override fun fromJson(reader: JsonReader): BaseResponse.Error {
        var code: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated name overwrites the earlier value, so the last occurrence wins.
                0 -> code = nullableStringAdapter.fromJson(reader)
                1 -> description = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BaseResponse.Error(
            code = code,
            description = description,
        )
    }

    override fun toJson(writer: JsonWriter, value_: BaseResponse.Error?) {
        // Only a non-null Error can be written; nullSafe() on this adapter is needed to write
        // null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}
