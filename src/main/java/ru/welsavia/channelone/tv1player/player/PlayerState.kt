/*
 * Player state: either a change to a given content type or empty.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.ui.VideoPlayer

sealed interface PlayerState {
    data class PlayerStateChanged(val contentType: VideoPlayer.ContentType) : PlayerState
    object Empty : PlayerState
}
