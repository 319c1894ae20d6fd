/*
 * Wraps one nullable content payload under the JSON key data, with value-based equality from the
 * data class.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.syvovio.client.data.network.data.response.content.BaseContentModelResponse

@JsonClass(generateAdapter = true)
data class FavoriteItemPayloadContainer(
    @Json(name="data")
    val data: BaseContentModelResponse?
)
