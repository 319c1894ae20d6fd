package ru.welsavia.channelone.tv1player.player

import kotlinx.coroutines.flow.FlowCollector

/**
 * Reacts to resolution changes and updates the non-linear ratio block.
 *
 * Focus:
 * - dimension changes
 */
internal class VideoResolutionCollector(
    private val player: ModernValvoroTVPlayer,
) : FlowCollector<VideoResolutionState> {
    /**
     * Only a changed resolution recalculates the non-linear ratio block; Empty is ignored.
     */
    override suspend fun emit(state: VideoResolutionState) {
        when (state) {
            is VideoResolutionState.Empty -> Unit
            is VideoResolutionState.VideoResolutionStateChanged -> player.updateNonLinearRatioBlock()
        }
    }
}
