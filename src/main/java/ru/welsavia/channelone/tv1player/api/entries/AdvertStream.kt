package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * The ads object of the config or of the EPG: ad engines grouped by roll position.
 */
data class AdvertStream(
    @SerializedName("ad_positions") val adPositions: List<AdPositionEntry>?
)
