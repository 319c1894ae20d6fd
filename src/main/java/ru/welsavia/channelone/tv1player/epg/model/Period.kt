/*
 * Pairs a start time and an end time as Long values.
 */
package ru.welsavia.channelone.tv1player.epg.model

data class Period(
    val startTime: Long,
    val endTime: Long
) {
    companion object {
        /**
         * Returns a new Period with both bounds set to zero.
         */
        fun emptyPeriod() = Period(0, 0)
    }
}
