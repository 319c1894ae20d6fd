/*
 * Builds a schedule entry from a program and the one after it: start and end come from their
 * timestamps in Moscow offset, while the air type and progress are measured against the current
 * clock, so mapping the same input at different moments gives different results.
 */
package ru.syvovio.client.data.repository.mapper

import java.time.Duration
import java.time.OffsetDateTime

import javax.inject.Inject

import ru.syvovio.client.model.ValvoroProgram
import ru.syvovio.client.model.network_old.value.nt.NtCenz
import ru.syvovio.client.model.network_old.value.nt.NtProgram
import ru.syvovio.client.utils.extensions.timestampToMoscowOffsetDateTime

class NtvScheduleItemMapper @Inject constructor(
    private val dateTimesToOutTimeMapper: DateTimesToOutTimeMapper,
    private val dateTimesToAirTypeMapper: DateTimesToAirTypeMapper,
) : (NtProgram, NtProgram?) -> ValvoroProgram {

    override fun invoke(currentProgram: NtProgram, nextProgram: NtProgram?): ValvoroProgram {
        val dateTimeStart: OffsetDateTime = currentProgram.ts.timestampToMoscowOffsetDateTime()
        // иногда в рендер передается без следующей программы
        // в этом случае делаем вручную следующий час
        val dateTimeEnd = nextProgram?.ts?.timestampToMoscowOffsetDateTime() ?: dateTimeStart.plusHours(1)
        val outTime = dateTimesToOutTimeMapper(
            dateStart = dateTimeStart,
            dateStop = dateTimeEnd,
        )
        // Read once so that air type and progress are judged at the same instant.
        val currentTime = OffsetDateTime.now()
        val airType = dateTimesToAirTypeMapper(currentTime, dateTimeStart, dateTimeEnd)
        // Progress is the elapsed share of the slot as a percent, truncated by toInt; start 10:00,
        // end 11:00, now 10:15 gives 900 / 3600 * 100 = 25.
        val progress = when (airType) {
            ValvoroProgram.AirType.ON_AIR -> Duration.between(dateTimeStart, currentTime).seconds
                .toFloat() / Duration.between(dateTimeStart, dateTimeEnd).seconds
                .toFloat() * 100f
            else -> 0f
        }
        return ValvoroProgram(
            title = currentProgram.title,
            cenz = if (currentProgram.r.k == NtCenz.Type.CENZ_NONE) null else currentProgram.r.v,
            poster = currentProgram.img,
            dateStart = dateTimeStart,
            dateEnd = dateTimeEnd,
            outTime = outTime,
            airType = airType,
            progress = progress.toInt()
        )
    }
}
