/*
 * Converts a schedule item into ValvoroProgram, adding a formatted out time, an air type relative
 * to the current moment, and a progress percentage. Results depend on the clock at call time, so
 * mapping the same response later can give a different air type and progress.
 */
package ru.syvovio.client.data.repository.mapper

import java.time.Duration
import java.time.OffsetDateTime

import javax.inject.Inject

import ru.syvovio.client.data.network.data.response.ValvoroScheduleItemResponse
import ru.syvovio.client.model.ValvoroProgram

class ValvoroScheduleItemMapper @Inject constructor(
    private val dateTimesToOutTimeMapper: DateTimesToOutTimeMapper,
    private val dateTimesToAirTypeMapper: DateTimesToAirTypeMapper,
) : ((ValvoroScheduleItemResponse) -> ValvoroProgram) {

    override fun invoke(response: ValvoroScheduleItemResponse): ValvoroProgram {
        val dateStart = response.dateStart
        val dateStop = response.dateStop
        val time = dateTimesToOutTimeMapper(dateStart, dateStop)

        // The current time is read once and shared by the air-type check and the progress math, so
        // the two agree.
        val now = OffsetDateTime.now()
        val airType = dateTimesToAirTypeMapper(now, dateStart, dateStop)


        // Progress is the elapsed share of the slot. For a 3600-second slot that started 900
        // seconds ago, 900/3600*100 gives 25. Any other air type gets 0.
        val curProgressPercent = when (airType) {
            ValvoroProgram.AirType.ON_AIR -> {
                // The seconds values drop fractional parts, and toInt later truncates the
                // percentage toward zero.
                val duration = Duration.between(dateStart, dateStop).seconds.toFloat()
                val durationFromStart = Duration.between(dateStart, now).seconds.toFloat()
                val percentOfPassedVideoLength = (durationFromStart / duration) * 100f

                percentOfPassedVideoLength
            }

            else -> 0f
        }



        return ValvoroProgram(
            title = response.title,
            cenz = response.cenz,
            poster = response.poster,
            dateStart = dateStart,
            dateEnd = dateStop,
            outTime = time,
            airType = airType,
            progress = curProgressPercent.toInt(),
        )
    }
}
