/*
 * Formats a slot's start and stop times as an HH:mm range joined by an en dash, such as
 * 09:30–10:15.
 */
package ru.syvovio.client.data.repository.mapper

import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import javax.inject.Inject

class DateTimesToOutTimeMapper @Inject constructor() : (OffsetDateTime, OffsetDateTime) -> String {

    companion object {

        /**
         * The formatter's zone is the device default, so both times are shown in local time
         * whatever offset each OffsetDateTime carries.
         */
        private val OUT_TIME_DATE_FORMAT = DateTimeFormatter.ofPattern("HH:mm")
            .withZone(ZoneId.systemDefault())
    }

    override fun invoke(dateStart: OffsetDateTime, dateStop: OffsetDateTime): String {
        val timeStart = OUT_TIME_DATE_FORMAT.format(dateStart)
        val timeStop = OUT_TIME_DATE_FORMAT.format(dateStop)
        return "$timeStart–$timeStop"
    }
}
