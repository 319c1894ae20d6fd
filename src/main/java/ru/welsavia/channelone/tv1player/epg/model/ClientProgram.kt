/*
 * Holds one programme as plain values: lists of titles, descriptions and ratings, plus start and
 * stop times kept as strings.
 */
package ru.welsavia.channelone.tv1player.epg.model

data class ClientProgram(
    val valvoroTvProgramId: Int,
    val titles: List<ProgramTitle>,
    val descriptions: List<Description>,
    val ratings: List<ProgramRating>,
    val start_dt_iso8601: String,
    val stop_dt_iso8601: String,
    val start_dt_iso8601_unrounded: String,
    val stop_dt_iso8601_unrounded: String
)
