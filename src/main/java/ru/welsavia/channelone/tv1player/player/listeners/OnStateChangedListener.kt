/*
 * Single-method listener notified with a player state together with its content type.
 */
package ru.welsavia.channelone.tv1player.player.listeners

import ru.welsavia.channelone.tv1player.ui.VideoPlayer

fun interface OnStateChangedListener {
    fun onStateChanged(state: VideoPlayer.State, contentType: VideoPlayer.ContentType)
}
