package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * Text mark shown over the picture.
 */
data class Watermark(
    @SerializedName("enabled") val isEnabled: Boolean?,
    @SerializedName("text") val text: String?
)
