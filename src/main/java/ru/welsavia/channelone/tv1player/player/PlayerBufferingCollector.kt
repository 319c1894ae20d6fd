/*
 * Applies buffering-changed events to the shared player and ignores the other buffering states.
 */
package ru.welsavia.channelone.tv1player.player

import kotlinx.coroutines.flow.FlowCollector
import ru.welsavia.channelone.tv1player.ui.VideoPlayer

/**
 * Tracks buffering changes and updates UI/trackers accordingly.
 *
 * Focus:
 * - buffering changed events
 * - updating trackers and views related to buffering
 */
internal class PlayerBufferingCollector(
    private val player: ModernValvoroTVPlayer,
) : FlowCollector<PlayerBufferingState> {
    override suspend fun emit(state: PlayerBufferingState) {
        when (state) {
            is PlayerBufferingState.BufferingChanged -> {
                // Buffering reaches the tracker timer only while playback is started on main
                // content, so buffering during other content types stays out of its timing.
                if (player.state is VideoPlayer.State.STARTED && player.contentType is VideoPlayer.ContentType.MAIN) {
                    player.valvoroStatisticTracker?.trackerTimerStateChanger?.onBuffering(state.isBuffering)
                }

                // The loading indicator follows every change, regardless of state or content type.
                if (state.isBuffering) {
                    player.videoPanel.showLoading()
                } else {
                    player.videoPanel.hideLoading()
                }
            }

            is PlayerBufferingState.BufferingEnd,
            is PlayerBufferingState.BufferingStart,
            is PlayerBufferingState.Empty,
            -> Unit
        }
    }
}
