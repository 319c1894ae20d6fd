/*
 * Converts SearchResponse to and from a JSON object with "pagination", "items" and "cnt" keys.
 * Each value goes to an adapter Moshi supplies: one for PagingResponse, one for a list of
 * BaseContentModelResponse and one for SearchCountInfoResponse. fromJson accepts the keys in any
 * order, skips unknown keys and requires all three to be present and non-null before building the
 * response. toJson writes the same three keys back in a fixed order.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ru.syvovio.client.data.network.data.response.content.BaseContentModelResponse

class SearchResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pagination", "items", "cnt")
    private val pagingResponseAdapter: JsonAdapter<PagingResponse> =
        moshi.adapter(PagingResponse::class.java, emptySet(), "paging")
    /**
     * The list type is built at runtime as a parameterized List of BaseContentModelResponse,
     * because a plain class literal can't carry the element type. How each element is decoded
     * depends on the adapter Moshi holds for BaseContentModelResponse.
     */
    private val listOfNullableBaseContentModelResponseAdapter: JsonAdapter<List<BaseContentModelResponse>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                BaseContentModelResponse::class.java
            ),
            emptySet(),
            "items"
        )

    private val searchCountInfoResponseAdapter: JsonAdapter<SearchCountInfoResponse> =
        moshi.adapter(SearchCountInfoResponse::class.java, emptySet(), "countInfo")

    override fun toString(): String = "GeneratedJsonAdapter(SearchResponse)"
    override fun fromJson(reader: JsonReader): SearchResponse {
        var paging: PagingResponse? = null
        var items: List<BaseContentModelResponse>? = null
        var countInfo: SearchCountInfoResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val value = pagingResponseAdapter.fromJson(reader)
                    paging = value ?: throw Util.unexpectedNull("paging", "pagination", reader)
                }

                1 -> {
                    // An empty "items" array yields an empty list and is accepted; only JSON null
                    // for the whole list is rejected here.
                    val value = listOfNullableBaseContentModelResponseAdapter.fromJson(reader)
                    items = value ?: throw Util.unexpectedNull("items", "items", reader)
                }

                2 -> {
                    val value = searchCountInfoResponseAdapter.fromJson(reader)
                    countInfo = value ?: throw Util.unexpectedNull("countInfo", "cnt", reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in constructor-argument order, so when several keys are missing, the error
        // names "pagination" first.
        return SearchResponse(
            paging = paging ?: throw Util.missingProperty("paging", "pagination", reader),
            items = items ?: throw Util.missingProperty("items", "items", reader),
            countInfo = countInfo ?: throw Util.missingProperty("countInfo", "cnt", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: SearchResponse?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key names written here must match those in options, or fromJson could not read the
        // output back.
        writer.name("pagination")
        pagingResponseAdapter.toJson(writer, value_.paging)
        writer.name("items")
        listOfNullableBaseContentModelResponseAdapter.toJson(writer, value_.items)
        writer.name("cnt")
        searchCountInfoResponseAdapter.toJson(writer, value_.countInfo)
        writer.endObject()
    }
}
