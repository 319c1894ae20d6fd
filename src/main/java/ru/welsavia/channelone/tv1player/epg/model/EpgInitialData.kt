package ru.welsavia.channelone.tv1player.epg.model

/**
 * Where the EPG comes from and how often it is loaded and checked, both periods in milliseconds.
 */
data class EpgInitialData(
    val epgUrl: String,
    val epgApiRequestRepeatSec: Long,
    val epgRefreshRepeatSec: Long
)
