/*
 * Groups optional balancer data for live, DVR and VOD streams.
 */
package ru.welsavia.channelone.tv1player.player.model

data class LiveStreamInfo(
    val live: BalancerData?,
    val dvr: BalancerData?,
    val vod: BalancerData?
)
