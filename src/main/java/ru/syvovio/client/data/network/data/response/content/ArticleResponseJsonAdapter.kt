/*
 * Converts ArticleResponse to and from a JSON object with Moshi's streaming API, delegating each
 * field to a per-type adapter obtained from the Moshi instance at construction. fromJson collects
 * values into local nullable variables while scanning keys in any order. It then checks the three
 * required ones and builds the object. toJson writes all seven keys in a fixed order, nullable
 * ones included.
 */
package ru.syvovio.client.data.network.data.response.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.ZonedDateTime
import ru.syvovio.client.data.network.data.Restrictions

class ArticleResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ArticleResponse>() {
    /**
     * The option order fixes the selectName indexes used in fromJson, so adding a key here means
     * adding a matching branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "content_type", "title",
        "annotation", "display_date", "assets", "restrictions")

    /**
     * Uses the primitive long type, matching the non-null Long id.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    /**
     * Shared by content_type and title, both non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "contentType")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "annotation")

    /**
     * Moshi has no built-in ZonedDateTime adapter, so the Moshi passed in must have one registered
     * or this lookup throws.
     */
    private val nullableZonedDateTimeAdapter: JsonAdapter<ZonedDateTime?> =
        moshi.adapter(ZonedDateTime::class.java, emptySet(), "displayDate")

    private val nullableAssetsResponseAdapter: JsonAdapter<AssetsResponse?> =
        moshi.adapter(AssetsResponse::class.java, emptySet(), "assets")

    private val nullableRestrictionsAdapter: JsonAdapter<Restrictions?> =
        moshi.adapter(Restrictions::class.java, emptySet(), "restrictions")

    /**
     * 37 is 21 for the prefix, 15 for the class name and 1 for the closing bracket.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ArticleResponse").append(')') }

    override fun fromJson(reader: JsonReader): ArticleResponse {
        var id: Long? = null
        var contentType: String? = null
        var title: String? = null
        var annotation: String? = null
        var displayDate: ZonedDateTime? = null
        var assets: AssetsResponse? = null
        var restrictions: Restrictions? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the input overwrites the earlier value, so the last occurrence
            // wins.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
								      }
                0 -> {
                    id = this.longAdapter.fromJson(reader)
                    // A JSON null for a required field throws at once, naming both the Kotlin
                    // property and the JSON key.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
								      }
                1 -> {
                    contentType = this.stringAdapter.fromJson(reader)
                    if (contentType == null) {
                        throw Util.unexpectedNull("contentType", "content_type", reader)
                    }
								      }
                2 -> {
                    title = this.stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
								      }
                // Optional fields accept both an explicit null and an absent key, and both leave
                // the variable null.
                3 -> annotation = this.nullableStringAdapter.fromJson(reader)
                4 -> displayDate = this.nullableZonedDateTimeAdapter.fromJson(reader)
                5 -> assets = this.nullableAssetsResponseAdapter.fromJson(reader)
                6 -> restrictions = this.nullableRestrictionsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The Elvis throws are the missing-key check: for example, input {"id":1,"title":"a"}
        // reaches here with contentType null and fails on content_type.
        return ArticleResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            contentType = contentType ?: throw Util.missingProperty("contentType", "content_type",
                reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            annotation = annotation,
            displayDate = displayDate,
            assets = assets,
            restrictions = restrictions
        )
    }

    override fun toJson(writer: JsonWriter, value_: ArticleResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.longAdapter.toJson(writer, value_.id)
        writer.name("content_type")
        this.stringAdapter.toJson(writer, value_.contentType)
        writer.name("title")
        this.stringAdapter.toJson(writer, value_.title)
        // Null optional values are passed to their adapters; whether the key then appears with
        // null depends on the writer's serializeNulls setting.
        writer.name("annotation")
        this.nullableStringAdapter.toJson(writer, value_.annotation)
        writer.name("display_date")
        this.nullableZonedDateTimeAdapter.toJson(writer, value_.displayDate)
        writer.name("assets")
        this.nullableAssetsResponseAdapter.toJson(writer, value_.assets)
        writer.name("restrictions")
        this.nullableRestrictionsAdapter.toJson(writer, value_.restrictions)
        writer.endObject()
    }
}
