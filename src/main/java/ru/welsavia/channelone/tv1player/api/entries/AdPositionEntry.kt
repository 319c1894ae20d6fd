/*
 * Gson model of one ad slot: a type tag, a position name and the list of ads that fill it.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class AdPositionEntry(
    @SerializedName("type") val type: String?,
    @SerializedName("position") val position: String?,
    @SerializedName("ads") val ads: List<AdEntry>
) {

    companion object {
        /**
         * Value of type for entries that describe an ad position.
         */
        const val AD_POSITION_TYPE = "ad_position"

        /**
         * Values of position; each catchup_ constant below has the same name with that prefix
         * added.
         */
        const val PREROLL_POSITION = "preroll"
        const val MIDROLL_POSITION = "midroll"
        const val PAUSEROLL_POSITION = "pauseroll"

        const val CATCHUP_PREROLL_POSITION = "catchup_preroll"
        const val CATCHUP_MIDROLL_POSITION = "catchup_midroll"
        const val CATCHUP_PAUSEROLL_POSITION = "catchup_pauseroll"
    }
}
