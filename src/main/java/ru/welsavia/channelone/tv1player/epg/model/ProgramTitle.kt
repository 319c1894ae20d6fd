/*
 * A language and title pair; emptyTitle is the placeholder with both strings empty.
 */
package ru.welsavia.channelone.tv1player.epg.model

/**
 * A programme title in one language (ISO 639-1).
 */
data class ProgramTitle(
    val lang: String,
    val title: String
) {
    companion object {
        fun emptyTitle() = ProgramTitle("", "")
    }
}
