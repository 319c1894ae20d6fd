/*
 * Turns each player state change into a Chromecast-availability flag for the fragment's listener:
 * false without a cast service, otherwise true only when the fragment accepts the state and
 * devices are available.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.ui.VideoPlayer

internal class ChromeCastStateListener(private val fragment: ValvoroTVPlayerFragment) : OnChromeCastStateChangedListener {

    override fun onStateChanged(state: VideoPlayer.State) {
        fragment.chromeCastService.let {
            if (it == null) {
                fragment.chromeCastIsAvailableListener.onChromeCastIsAvailableListener(false)
            } else {
                fragment.chromeCastIsAvailableListener.onChromeCastIsAvailableListener(
                    fragment.isStateCorrectForChromeCast(state) && fragment.chromeCastService?.isAvailableDevices() == true
                )
            }
        }
    }
}
