package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * Reserve switch URLs of the access token: vlbeat answers the config URL to switch to, vlunbeat
 * answers whether the reserve is locked.
 */
data class VLightConfig(
    @SerializedName("vlbeat") val vlbeat: String?,
    @SerializedName("vlunbeat") val vlunbeat: String?
)
