/*
 * Converts ProgramResponse to and from JSON with Moshi. The constructor gets one delegate adapter
 * per field type from Moshi once. fromJson then walks the object key by key against options, and
 * toJson writes every field back in a fixed order. A required field fails if its JSON value is
 * null, as soon as it is read, and fails again if its key is absent once the object ends. Nullable
 * fields accept both missing keys and explicit nulls.
 */
package ru.syvovio.client.data.network.data.response.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.ZonedDateTime
import ru.syvovio.client.data.network.data.Restrictions

class ProgramResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProgramResponse>() {

    /**
     * The order of these keys sets the indexes that selectName returns, so the when branches in
     * fromJson must follow it: 0 is id and 8 is is_archive.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "content_type",
        "title", "slug", "annotation", "display_date", "assets", "restrictions", "is_archive")

    /**
     * The primitive long type is used because id is non-nullable, and the trailing name labels
     * lookup errors.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
        emptySet<Annotation>(), "id")

    /**
     * One String adapter serves content_type, title and slug, even though it is requested under
     * the contentType label.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(),
        "contentType")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet<Annotation>(), "annotation")

    private val nullableZonedDateTimeAdapter: JsonAdapter<ZonedDateTime?> =
        moshi.adapter(ZonedDateTime::class.java, emptySet<Annotation>(), "displayDate")

    private val nullableAssetsResponseAdapter: JsonAdapter<AssetsResponse?> =
        moshi.adapter(AssetsResponse::class.java, emptySet<Annotation>(), "assets")

    private val nullableRestrictionsAdapter: JsonAdapter<Restrictions?> =
        moshi.adapter(Restrictions::class.java, emptySet<Annotation>(), "restrictions")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet<Annotation>(), "isArchive")

    override fun fromJson(reader: JsonReader): ProgramResponse {
        // Every local starts as null, so after the loop a null required field means its key never
        // appeared.
        var id: Long? = null
        var contentType: String? = null
        var title: String? = null
        var slug: String? = null
        var annotation: String? = null
        var displayDate: ZonedDateTime? = null
        var assets: AssetsResponse? = null
        var restrictions: Restrictions? = null
        var isArchive: Boolean? = null
        reader.beginObject()
        while(reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their whole value, so extra
            // fields never fail parsing. If a key repeats, the later value overwrites the earlier
            // one.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = longAdapter.fromJson(reader)
                    // A present key holding JSON null fails here with unexpectedNull, which names
                    // both the Kotlin property and the JSON key.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    contentType = stringAdapter.fromJson(reader)
                    if (contentType == null) {
                        throw Util.unexpectedNull("contentType", "content_type",
                            reader)
                    }
                }

                2 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }

                3 -> {
                    slug = stringAdapter.fromJson(reader)
                    if (slug == null) {
                        throw Util.unexpectedNull("slug", "slug", reader)
                    }
                }

                // For optional fields, a missing key and an explicit null both end up as null and
                // cannot be told apart afterwards.
                4 -> annotation = nullableStringAdapter.fromJson(reader)
                5 -> displayDate = nullableZonedDateTimeAdapter.fromJson(reader)
                6 -> assets = nullableAssetsResponseAdapter.fromJson(reader)
                7 -> restrictions = nullableRestrictionsAdapter.fromJson(reader)
                8 -> isArchive = nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The checks run in the order id, content_type, title, slug, so only the first missing key
        // is reported. For example, {"id":5,"content_type":"program","title":"X"} passes three
        // checks, finds slug null and throws missingProperty for slug.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        } else if (contentType == null) {
            throw Util.missingProperty("contentType", "content_type",
                reader)
        } else if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        } else if (slug != null) {
            return ProgramResponse(id, contentType, title, slug, annotation, displayDate,
                assets, restrictions, isArchive)
        } else {
            throw Util.missingProperty("slug", "slug", reader)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ProgramResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // All nine keys are written in a fixed order. Whether the nullable ones appear as JSON
            // null or are dropped depends on the writer's serializeNulls setting.
            writer.beginObject()
            writer.name("id")
            longAdapter.toJson(writer, value_.id)
            writer.name("content_type")
            stringAdapter.toJson(writer, value_.contentType)
            writer.name("title")
            stringAdapter.toJson(writer, value_.title)
            writer.name("slug")
            stringAdapter.toJson(writer, value_.slug)
            writer.name("annotation")
            nullableStringAdapter.toJson(writer, value_.annotation)
            writer.name("display_date")
            nullableZonedDateTimeAdapter.toJson(writer, value_.displayDate)
            writer.name("assets")
            nullableAssetsResponseAdapter.toJson(writer, value_.assets)
            writer.name("restrictions")
            nullableRestrictionsAdapter.toJson(writer, value_.restrictions)
            writer.name("is_archive")
            nullableBooleanAdapter.toJson(writer, value_.isArchive)
            writer.endObject()
        }
    }

    /**
     * The capacity 37 is the exact length of the result: 21 for the prefix, 15 for the class name
     * and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(")
            append("ProgramResponse")
            append(')')
        }
}
