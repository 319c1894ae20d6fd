/*
 * Groups one channel with its full generated program schedule.
 */
package ru.syvovio.client.features.tv_list.model

data class TvProgramListResponse(
    val tvChannel: TvChannelResponse,
    val tvPrograms: List<TvProgramResponse>
)
