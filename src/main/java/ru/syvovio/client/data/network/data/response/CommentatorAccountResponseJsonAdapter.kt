/*
 * Maps the account_id, name and avatar_path JSON keys onto CommentatorAccountResponse in both
 * directions. fromJson gathers values into nullable locals while reading the object and constructs
 * the response after endObject. It fails when id or name is null or absent, while avatarUrl
 * defaults to null. toJson always emits the three keys in the same order.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter для класса [CommentatorAccountResponse]
 */
class CommentatorAccountResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommentatorAccountResponse>() {
    /**
     * The indices 0, 1 and 2 returned by selectName correspond to account_id, name and avatar_path
     * in the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("account_id", "name", "avatar_path")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "avatarUrl")

    /**
     * The capacity of 48 is 21 prefix characters, plus 26 for the class name and 1 for the closing
     * bracket.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("CommentatorAccountResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): CommentatorAccountResponse {
        var id: String? = null
        var name: String? = null
        var avatarUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader aligned, so extra
                    // server fields are ignored rather than rejected.
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "account_id", reader)
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                2 -> avatarUrl = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // For input {"account_id":"a"} this throws missingProperty for name. avatarUrl needs no
        // check because it may be null.
        return CommentatorAccountResponse(id ?: throw Util.missingProperty("id", "account_id",
            reader), name ?: throw Util.missingProperty("name", "name", reader), avatarUrl)
    }

    override fun toJson(writer: JsonWriter, value: CommentatorAccountResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("account_id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("avatar_path")
        nullableStringAdapter.toJson(writer, value.avatarUrl)
        writer.endObject()
    }
}
