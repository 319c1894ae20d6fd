package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * Interactive overlay server of an EPG entry.
 */
data class TvisEntry(
    @SerializedName("url") val url: String?
)
