/*
 * Ad-related URLs and settings; only the restrictions API URL is required.
 */
package ru.welsavia.channelone.tv1player.player.model

data class OrbitDependentlyDataSource(
    val adInjectionsScheduleUrl: String?,
    val adRestrictionsApiUrl: String,
    val adSkipButtonDisabledPositions: List<AdType>?,
    val dvrAdInjectionsUrl: String?,
)
