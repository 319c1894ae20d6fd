package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * HLS session token that is added to stream URLs.
 */
data class LiveStreamSession(
    @SerializedName("session") val session: String?
)
