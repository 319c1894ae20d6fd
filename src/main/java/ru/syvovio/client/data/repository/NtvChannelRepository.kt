/*
 * Turns NtFacade live and schedule data into channel, translation and program models. Lives from
 * getLives are split by isThematicChannel. Thematic ones become NtvChannel values, and the rest
 * become Translation values. Each item is paired with its live thread, and the `!!` throws
 * NullPointerException if that lookup returns null.
 */
package ru.syvovio.client.data.repository

import javax.inject.Inject
import ru.syvovio.client.R
import ru.syvovio.client.data.repository.mapper.NtvChannelMapper
import ru.syvovio.client.data.repository.mapper.NtvScheduleItemMapper
import ru.syvovio.client.model.Channel
import ru.syvovio.client.model.Translation
import ru.syvovio.client.model.ValvoroProgram
import ru.syvovio.client.model.network_old.NtFacade

class NtvChannelRepository @Inject constructor(
    private val ntFacade: NtFacade,
    private val ntvChannelMapper: NtvChannelMapper,
    private val ntvScheduleItemMapper: NtvScheduleItemMapper
) {
    /**
     * The live thread is fetched separately for every thematic live, so each result item costs one
     * getLiveThread call.
     */
    fun getThematicChannels(): List<Channel.NtvChannel> = ntFacade.getLives()
        .filter { it.isThematicChannel() }
        .map { ntvChannelMapper(it, ntFacade.getLiveThread(it.id)!!) }

    /**
     * The filter is the negation of the one in getThematicChannels, so a live from getLives lands
     * in exactly one of the two lists.
     */
    fun getTranslations(): List<Translation> = ntFacade.getLives()
        .filter { !it.isThematicChannel() }
        .map { Translation(it.id, it.link, it.title, "Канал", ntFacade.getLiveThread(it.id)!!) }

    /**
     * For a schedule of A, B, C the mapper receives (A, B), (B, C) and (C, null), and an empty
     * schedule gives an empty list.
     */
    fun getChannelSchedule(channelCode: String): List<ValvoroProgram> {
        val schedules = ntFacade.getSchedule(channelCode)
        // each program is mapped together with the one that follows it, if any
        return schedules.mapIndexed { index, program ->
            ntvScheduleItemMapper(program, schedules.getOrNull(index + 1))
        }
    }

    /**
     * Every field is fixed except liveThread, which comes from getLiveThreadAir and throws if
     * null.
     */
    fun getNtvMainChannel() = Channel.NtvChannel(
        id = -1,
        code = "ntv",
        title = "Канал",
        order = 3,
        link = "https://www.channel.example/air/",
        iconRes = R.drawable.ic_channel_ntv,
        needIconPadding = true,
        liveThread = ntFacade.getLiveThreadAir()!!
    )
}
