/*
 * Gson model of the player's connect and read timeouts in ms; RetrofitOkHttpClient treats 0 or
 * less as "use the default".
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class VideoPlayerConfigurationModel(
    @SerializedName("player_connect_timeout_ms") val playerConnectTimeoutMs: Int,
    @SerializedName("player_read_timeout_ms") val playerReadTimeoutMs: Int
)
