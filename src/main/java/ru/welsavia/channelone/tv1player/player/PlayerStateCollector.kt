package ru.welsavia.channelone.tv1player.player

import kotlinx.coroutines.flow.FlowCollector
import ru.welsavia.channelone.tv1player.ui.VideoPlayer

/**
 * Reacts to playback state changes: on PREPARED updates player quality, on STARTED clears saved catch-up position.
 *
 * Focus:
 * - state transitions
 * - notifying the Chromecast listener and tracking
 */
internal class PlayerStateCollector(
    private val player: ModernValvoroTVPlayer,
) : FlowCollector<PlayerState> {
    /**
     * Each emission is handled inline in the collecting coroutine, so a slow listener or tracker
     * call delays every later state.
     */
    override suspend fun emit(state: PlayerState) {
        when (state) {
            is PlayerState.PlayerStateChanged -> {
                // Quality is refreshed only once the player reports PREPARED, before listeners and
                // trackers see that state.
                if (state.contentType.state == VideoPlayer.State.PREPARED) {
                    player.updatePlayerQuality()
                }
                player.onChromeCastStateChangedListener.onStateChanged(state.contentType.state)
                player.updateTrackerState(state.contentType.state, state.contentType)

                // A saved catch-up position is cleared once playback has started, so a later play
                // click does not seek back to it.
                if (state.contentType.state is VideoPlayer.State.STARTED) {
                    if (player.catchUpPositionManager.get() != null) {
                        player.catchUpPositionManager.clear()
                    }
                }
            }

            is PlayerState.Empty -> Unit
        }
    }
}
