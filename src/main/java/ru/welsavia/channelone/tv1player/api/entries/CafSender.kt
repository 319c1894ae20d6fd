package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * Chromecast sender settings: the receiver application and the config it plays.
 */
data class CafSender(
    @SerializedName("app_id") val appId: String?,
    @SerializedName("receiver_config_url") val receiverConfigUrl: String?
)
