/*
 * No-op implementation of the Chromecast state listener; every state change is ignored.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.ui.VideoPlayer

class DefaultChromeCastStateListener : OnChromeCastStateChangedListener {

    override fun onStateChanged(state: VideoPlayer.State) {
        // default do nothing
    }
}
