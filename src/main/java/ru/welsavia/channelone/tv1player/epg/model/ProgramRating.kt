/*
 * A pair of strings; emptyProgramRating gives both system and rating as empty strings.
 */
package ru.welsavia.channelone.tv1player.epg.model

/**
 * Age rating of a programme in one rating system.
 */
data class ProgramRating(
    val system: String,
    val rating: String
) {
    companion object {
        fun emptyProgramRating() = ProgramRating("", "")
    }
}
