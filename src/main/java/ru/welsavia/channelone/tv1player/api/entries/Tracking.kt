package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * Statistics configuration: URL templates per event and the heartbeat periods in seconds.
 */
data class Tracking(
    @SerializedName("events") val events: Events?,
    @SerializedName("heartbeat_period_sec") val heartbeatPeriodSec: Long?,
    @SerializedName("heartbeat_tns_period_sec") val heartbeatTnsPeriodSec: Long?,
    @SerializedName("send_cookie") val sendCookie: Boolean?
)
