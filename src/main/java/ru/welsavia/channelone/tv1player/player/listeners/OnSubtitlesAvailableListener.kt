/*
 * Single-method listener that receives the list of available subtitles.
 */
package ru.welsavia.channelone.tv1player.player.listeners

import ru.welsavia.channelone.tv1player.entities.Subtitle

fun interface OnSubtitlesAvailableListener {
    fun onSubtitlesAvailable(subtitles: List<Subtitle>)
}
