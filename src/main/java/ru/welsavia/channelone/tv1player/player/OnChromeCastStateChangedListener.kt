/*
 * Single callback that receives a VideoPlayer.State value.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.ui.VideoPlayer

interface OnChromeCastStateChangedListener {

    fun onStateChanged(state: VideoPlayer.State)
}
