/*
 * Gson model of the Nsk ad engine settings; AdObject.toAdObject turns a missing lmt into 0.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class NskAd(
    @SerializedName("bundle_id") val bundleId: String?,
    @SerializedName("stream_id") val streamId: String?,
    @SerializedName("lmt") val lmt: Int?
)
