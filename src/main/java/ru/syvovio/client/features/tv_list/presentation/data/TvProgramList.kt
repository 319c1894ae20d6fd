/*
 * Pairs a channel with its mapped programs, kept in response order.
 */
package ru.syvovio.client.features.tv_list.presentation.data

data class TvProgramList(
    val tvChannel: TvChannel,
    val tvPrograms: List<TvProgram>
)
