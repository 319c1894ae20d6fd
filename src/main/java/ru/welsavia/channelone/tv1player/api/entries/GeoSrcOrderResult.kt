/*
 * Gson model with a list of geo strings and a list of source order strings; the lists and their
 * elements may be null.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class GeoSrcOrderResult(
    @SerializedName("geo") val geo: List<String?>?,
    @SerializedName("src_order") val srcOrder: List<String?>?
)
