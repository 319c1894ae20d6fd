/*
 * Episode id and number, both strings; emptyEpisode blanks both.
 */
package ru.welsavia.channelone.tv1player.epg.model

data class Episode(
    val id: String,
    val num: String
) {
    companion object {
        fun emptyEpisode() = Episode("", "")
    }
}
