/*
 * Models one slot in a channel's schedule as one of two sealed cases that share a start, an end
 * and a channel code: an aired program with its display data, or an empty gap with only the time
 * span.
 */
package ru.syvovio.client.features.valvoro.model

import java.time.OffsetDateTime

import ru.syvovio.client.model.ValvoroProgram

/**
 * Вид элементов расписания
 */
sealed class ValvoroScheduleItem(
    open val dateStart: OffsetDateTime,
    open val dateEnd: OffsetDateTime,
    open val channelCode: String
) {

    /**
     * Adds display data; progress is a plain Int whose range is not checked here.
     */
    data class Program(
        override val dateStart: OffsetDateTime,
        override val dateEnd: OffsetDateTime,
        override val channelCode: String,
        val title: String,
        val cenz: String?,
        val poster: String?,
        val outTime: String,
        val airType: ValvoroProgram.AirType,
        val progress: Int
    ) : ValvoroScheduleItem(dateStart, dateEnd, channelCode)

    /**
     * Has no fields beyond the shared ones, so two gaps with equal times and channel compare
     * equal.
     */
    data class Empty(
        override val dateStart: OffsetDateTime,
        override val dateEnd: OffsetDateTime,
        override val channelCode: String
    ) : ValvoroScheduleItem(dateStart, dateEnd, channelCode)

}
