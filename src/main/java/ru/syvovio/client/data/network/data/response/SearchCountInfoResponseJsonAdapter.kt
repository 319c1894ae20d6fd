/*
 * Reads and writes SearchCountInfoResponse as a flat JSON object of six integer counts. One Moshi
 * Int adapter is shared by all six fields. fromJson stores each value in a nullable local as its
 * key appears, in whatever order the keys arrive. It builds the object only after the closing
 * brace and fails if any key was absent. toJson always writes all six keys in a fixed order.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SearchCountInfoResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchCountInfoResponse>() {
    /**
     * Key order here fixes the indexes selectName returns, from 0 for "news" to 5 for "article",
     * and each branch below must match that position.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "news",
        "video",
        "program",
        "person",
        "topic",
        "article"
    )

    /**
     * A single adapter for the primitive int serves every count field.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "newsCount"
    )

    override fun toString(): String = "GeneratedJsonAdapter(SearchCountInfoResponse)"
    override fun fromJson(reader: JsonReader): SearchCountInfoResponse {
        // Each local starts null to mean "not yet seen". An explicit JSON null is rejected at
        // once, while a key that never appears is rejected only after the object ends.
        var newsCount: Int? = null
        var videosCount: Int? = null
        var programsCount: Int? = null
        var personsCount: Int? = null
        var topicsCount: Int? = null
        var articlesCount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val value = intAdapter.fromJson(reader)
                    newsCount = value ?: throw Util.unexpectedNull("newsCount", "news", reader)
                }

                1 -> {
                    val value = intAdapter.fromJson(reader)
                    videosCount = value ?: throw Util.unexpectedNull("videosCount", "video", reader)
                }

                2 -> {
                    val value = intAdapter.fromJson(reader)
                    programsCount = value ?: throw Util.unexpectedNull(
                        "programsCount", "program", reader
                    )
                }

                3 -> {
                    val value = intAdapter.fromJson(reader)
                    personsCount = value ?: throw Util.unexpectedNull(
                        "personsCount", "person", reader
                    )
                }

                4 -> {
                    val value = intAdapter.fromJson(reader)
                    topicsCount = value ?: throw Util.unexpectedNull("topicsCount", "topic", reader)
                }

                5 -> {
                    val value = intAdapter.fromJson(reader)
                    articlesCount = value ?: throw Util.unexpectedNull(
                        "articlesCount", "article", reader
                    )
                }

                -1 -> {
                    // Unknown keys, for example an extra "total", are consumed name and value
                    // alike and then ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is built only after the closing brace. For {"news":1,"video":2} the loop
        // fills two locals, and the constructor call then fails at programsCount, the first one
        // still null.
        reader.endObject()
        return SearchCountInfoResponse(
            newsCount = newsCount ?: throw Util.missingProperty("newsCount", "news", reader),
            videosCount =
            videosCount ?: throw Util.missingProperty("videosCount", "video", reader),
            programsCount =
            programsCount ?: throw Util.missingProperty("programsCount", "program", reader),
            personsCount =
            personsCount ?: throw Util.missingProperty("personsCount", "person", reader),
            topicsCount =
            topicsCount ?: throw Util.missingProperty("topicsCount", "topic", reader),
            articlesCount =
            articlesCount ?: throw Util.missingProperty("articlesCount", "article", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: SearchCountInfoResponse?
    ) {
        // A null value can't be written here; the message points callers to nullSafe(), which
        // makes Moshi write JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("news")
        intAdapter.toJson(writer, value_.newsCount)
        writer.name("video")
        intAdapter.toJson(writer, value_.videosCount)
        writer.name("program")
        intAdapter.toJson(writer, value_.programsCount)
        writer.name("person")
        intAdapter.toJson(writer, value_.personsCount)
        writer.name("topic")
        intAdapter.toJson(writer, value_.topicsCount)
        writer.name("article")
        intAdapter.toJson(writer, value_.articlesCount)
        writer.endObject()
    }
}
