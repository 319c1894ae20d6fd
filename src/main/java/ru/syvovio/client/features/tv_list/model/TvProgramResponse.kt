/*
 * One program's title, image, age label, and start and end times.
 */
package ru.syvovio.client.features.tv_list.model

import java.time.LocalDateTime

data class TvProgramResponse(
    val title: String,
    val img: String,
    val cenz: String,
    val start: LocalDateTime,
    val end: LocalDateTime,
)
