/*
 * Describes a VOD stream. balancer and isLiveStream are mutable so they can change after creation,
 * and emptyVod gives a blank instance with zero duration.
 */
package ru.welsavia.channelone.tv1player.epg.model

data class Vod(
    var balancer: String?,
    val cover: String,
    val ageRestriction: String?,
    val duration: Int,
    var isLiveStream: Boolean = false,
) {
    companion object {
        fun emptyVod(): Vod {
            return Vod(
                balancer = "",
                cover = "",
                ageRestriction = "",
                duration = 0
            )
        }
    }
}
