/*
 * Wraps one day's start time for a timeline cell, checked against the current clock.
 */
package ru.syvovio.client.features.valvoro.widget.timeline

import java.time.LocalDate
import java.time.OffsetDateTime

class TimelineItem(
    val date: OffsetDateTime,
) {
    val isToday get() = LocalDate.now() == date.toLocalDate()
    val isLast get() = OffsetDateTime.now() > date
}
