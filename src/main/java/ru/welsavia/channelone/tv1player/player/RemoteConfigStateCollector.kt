/*
 * Applies each view-model state from the flow to the fragment. Buffering states only fire its
 * optional callbacks. Ready wires the loaded configuration in: it stores the cast sender, restarts
 * discovery, hands the views to the view model, then sets the Chromecast listener and watermark.
 */
package ru.welsavia.channelone.tv1player.player

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

import ru.welsavia.channelone.tv1player.ui.ViewModelState

internal class RemoteConfigStateCollector(private val fragment: ValvoroTVPlayerFragment) : FlowCollector<ViewModelState> {

    override suspend fun emit(state: ViewModelState) {
        when (state) {
            // Loading needs no action here.
            ViewModelState.Loading -> {}
            ViewModelState.BufferingResume -> {
                fragment.onBufferingResume?.invoke()
            }
            ViewModelState.BufferingTimeout -> {
                fragment.onBufferingTimeout?.invoke()
            }
            is ViewModelState.Ready -> {
                fragment.liveStreamVideoPanel.setVodAvailable(fragment.viewModel.playerConfiguration.isVodEnabled)

                fragment.cafSender = state.data.cafSender
                // Update cafScanner whenever cafSender changed
                fragment.cafScannerJob?.cancel()
                // Runs on the main dispatcher in the fragment's scope and reads the sender that
                // was just stored on the fragment.
                fragment.cafScannerJob = fragment.coroutineScope.launch(Dispatchers.Main) {
                    fragment.startCastDiscovery(fragment.cafSender)
                }

                // Throws RuntimeException if the player view is null, so the listener and
                // watermark setup below is skipped for that state.
                fragment.viewModel.onFragmentViewsReady(
                    videoPanel = fragment.liveStreamVideoPanel,
                    adContainerViewGroup = fragment.playerContainer,
                    tvisContainer = fragment.tvisContainer,
                    videoContainer = fragment.simpleExoPlayerView ?: throw RuntimeException("Player view is null"),
                    playerInitStartTime = fragment.playerInitStartTime,
                )

                fragment.viewModel.setChromeCastStateChangedListener(fragment.chromeCastStateChangedListener)
                fragment.initWatermark(state.data.watermark)
            }
        }
    }
}
