/*
 * Gson model of an ad break whose timestamps, given in seconds, are converted to milliseconds on
 * every read.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * One ad break of the ad injections schedule; timestamps are in seconds (fractions allowed).
 */
data class AdInjection(
    @SerializedName("start_ts") private val _startTs: Double?,
    @SerializedName("end_ts") private val _endTs: Double?,
    @SerializedName("scte35_upid") val upid: Int?
) {
    /**
     * A missing start gives 0. A start of 12.3456 s gives 12345 ms, because anything below a
     * millisecond is cut off.
     */
    val startTimestampMs: Long
        get() = ((_startTs ?: 0.0) * 1000).toLong()

    val endTimestampMs: Long
        get() = ((_endTs ?: 0.0) * 1000).toLong()

    /**
     * For example, a start of 100 s and an end of 130.5 s give 30500 ms. A missing end_ts with a
     * set start gives a negative duration.
     */
    val durationMs: Long
        get() = endTimestampMs - startTimestampMs

    /**
     * True while the broadcast is within preloadIntervalMs before the break or inside it.
     */
    fun itsTimeToPreload(broadcastTimestampMs: Long, preloadIntervalMs: Long): Boolean =
        broadcastTimestampMs >= startTimestampMs - preloadIntervalMs && broadcastTimestampMs < endTimestampMs
}
