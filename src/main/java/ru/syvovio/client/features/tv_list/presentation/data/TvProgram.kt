/*
 * Display model for one program: its time label, air state and whole-number progress percent.
 */
package ru.syvovio.client.features.tv_list.presentation.data

import java.time.LocalDateTime

data class TvProgram(
    val title: String,
    val cenz: String,
    val start: LocalDateTime,
    val end: LocalDateTime,
    val outTime: String,
    val airType: AirType,
    val progress: Int
) {
    /**
     * LAST has already ended, ON_AIR covers the current time, and NEXT is anything else.
     */
    enum class AirType { LAST, NEXT, ON_AIR }
}
