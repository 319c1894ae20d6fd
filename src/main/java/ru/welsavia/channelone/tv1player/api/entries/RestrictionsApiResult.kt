package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * Answer of the restrictions API: the server time and the blackout windows, both in seconds.
 */
data class RestrictionsApiResult(
    @SerializedName("current_ts") val currentTs: Long?,
    @SerializedName("restrictions") val restrictions: List<RestrictionApiModel?>?
)
