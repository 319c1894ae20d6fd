package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * P2P delivery settings of the remote config.
 */
data class TeleportConfigEntry(
    @SerializedName("api_key") val apiKey: String?,
    @SerializedName("segment_types") val segmentTypes: List<String>?,
    @SerializedName("segment_types_v2") val segmentTypesV2: Map<String, List<String>>?,
    @SerializedName("script_url") val scriptUrl: String?
)
