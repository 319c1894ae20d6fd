package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * Decoded access token.
 */
data class JsonVLightResult(
    @SerializedName("vlight") val vLightConfig: VLightConfig?
)
