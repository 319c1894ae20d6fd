/*
 * Lets restriction handling switch between restricted and main video and query player state and
 * content type.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.ui.VideoPlayer

internal interface RestrictionsListener {
    fun startRestriction()
    fun startMainVideo()
    fun getPlayerState(): VideoPlayer.State
    fun getPlayerContentType(): VideoPlayer.ContentType
}
