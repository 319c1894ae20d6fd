/*
 * Gson model of the forced capping answer, which exposes the bitrate cap in bits per second.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * Answer of forced_capping_config_url.
 */
data class ForceCappingResult(
    @SerializedName("config") val config: Config?
) {
    data class Config(
        @SerializedName("forced_capping_max_bitrate_kbps") private val _maxBitrateKbps: Int?
    ) {
        /**
         * Null stays null; for example, 2500 kbps reads as 2 500 000 bps.
         */
        val forcedCappingMaxBitrateBps: Int?
            get() = _maxBitrateKbps?.times(1_000)
    }
}
