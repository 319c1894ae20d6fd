/*
 * Immutable schedule entry with start and end times, an AirType classification and a progress
 * number.
 */
package ru.syvovio.client.model

import java.time.OffsetDateTime

data class ValvoroProgram(
    val title: String,
    val cenz: String?,
    val poster: String?,
    val dateStart: OffsetDateTime,
    val dateEnd: OffsetDateTime,
    val outTime: String,
    val airType: AirType,
    val progress: Int,
) {
    /**
     * True only for ON_AIR, false for LAST and NEXT.
     */
    val onAir: Boolean get() = airType == AirType.ON_AIR

    enum class AirType {
        LAST, NEXT, ON_AIR,
    }
}
