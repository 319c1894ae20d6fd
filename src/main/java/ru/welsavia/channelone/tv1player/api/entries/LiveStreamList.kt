package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * Answer of a streams balancer: playlists per format, the viewer's geo and the stream timestamp
 * corrections in seconds.
 */
data class LiveStreamList(
    @SerializedName("hls") val hls: List<String?>?,
    @SerializedName("mpd") val mpd: List<String?>?,
    @SerializedName("mpdp") val mpdp: List<String?>?,
    @SerializedName("country") val country: String?,
    @SerializedName("geo") val geo: String?,
    @SerializedName("hls_timestamp_delta") val hlsTimeStampDelta: Long?,
    @SerializedName("dash_timestamp_delta") val dashTimeStampDelta: Long?,
    @SerializedName("client_timezone_delta") val clientTimezoneDelta: Long?
)
