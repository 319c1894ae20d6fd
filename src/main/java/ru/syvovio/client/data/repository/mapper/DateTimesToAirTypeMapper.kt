/*
 * Classifies a broadcast slot relative to the current time as already aired, on air, or upcoming.
 */
package ru.syvovio.client.data.repository.mapper

import java.time.OffsetDateTime
import javax.inject.Inject
import ru.syvovio.client.model.ValvoroProgram

class DateTimesToAirTypeMapper @Inject constructor() :
    (OffsetDateTime, OffsetDateTime, OffsetDateTime) -> ValvoroProgram.AirType {

    override fun invoke(
        now: OffsetDateTime,
        start: OffsetDateTime,
        end: OffsetDateTime
    ): ValvoroProgram.AirType = when {
        // A start equal to now counts as ON_AIR; for a 10:00–11:00 slot, now at 10:30 gives ON_AIR
        // and now at 11:30 gives LAST.
        end < now -> ValvoroProgram.AirType.LAST
        start <= now && end > now -> ValvoroProgram.AirType.ON_AIR
        else -> ValvoroProgram.AirType.NEXT
    }
}
