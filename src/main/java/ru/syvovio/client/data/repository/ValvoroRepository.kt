/*
 * Loads channels and per-channel schedules from NtvApiService. Each response item passes through
 * its mapper and keeps its response order. Both calls suspend, so they must run inside a
 * coroutine.
 */
package ru.syvovio.client.data.repository

import javax.inject.Inject
import ru.syvovio.client.data.network.NtvApiService
import ru.syvovio.client.data.repository.mapper.ValvoroChannelMapper
import ru.syvovio.client.data.repository.mapper.ValvoroScheduleItemMapper
import ru.syvovio.client.model.Channel
import ru.syvovio.client.model.ValvoroProgram

class ValvoroRepository @Inject constructor(
    private val ntvApiService: NtvApiService,

    private val valvoroChannelMapper: ValvoroChannelMapper,
    private val valvoroScheduleItemMapper: ValvoroScheduleItemMapper,
) {
    suspend fun getValvoroChannels(): List<Channel.ValvoroChannel> = ntvApiService.getValvoroChannels().channels.map {
        valvoroChannelMapper(it)
    }

    /**
     * The schedule is keyed by the channel's canonical code, not by its id.
     */
    suspend fun getValvoroChannelScheduleByCanonicalCode(channelCanonicalCode: String): List<ValvoroProgram> =
        ntvApiService.getValvoroChannelSchedule(channelCanonicalCode).schedule.map {
            valvoroScheduleItemMapper(it)
        }
}
