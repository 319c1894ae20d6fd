/*
 * Moves a timestamp to the first or last instant of its local date, keeping the offset.
 */
package ru.syvovio.client.utils.extensions

import java.time.OffsetDateTime

fun OffsetDateTime.asStartOfDay(): OffsetDateTime {
    return withHour(0)
        .withMinute(0)
        .withSecond(0)
        .withNano(0)
}

fun OffsetDateTime.asEndOfDay(): OffsetDateTime {
    return withHour(23)
        .withMinute(59)
        .withSecond(59)
        .withNano(999999999)
}
