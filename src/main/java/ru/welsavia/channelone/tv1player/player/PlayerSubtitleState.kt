/*
 * A closed set of subtitle states: nothing yet, a new list of available tracks, or a toggle
 * carrying an optional selected track.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.entities.Subtitle

sealed interface PlayerSubtitleState {
    object Empty : PlayerSubtitleState

    data class AvailableSubtitlesChanged(
        val subtitles: List<Subtitle>
    ) : PlayerSubtitleState

    data class SubtitleChanged(
        val isEnabled: Boolean,
        val subtitle: Subtitle? = null
    ) : PlayerSubtitleState
}
