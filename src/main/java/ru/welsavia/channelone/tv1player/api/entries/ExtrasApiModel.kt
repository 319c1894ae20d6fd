package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * Free-form extras of an orbit.
 */
data class ExtrasApiModel(
    @SerializedName("title") val title: String?
)
