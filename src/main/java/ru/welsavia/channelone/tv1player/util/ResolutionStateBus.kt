/*
 * Holds the latest video resolution state for every collector; a new collector gets the current
 * value at once, and Empty until the first post.
 */
package ru.welsavia.channelone.tv1player.util

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.welsavia.channelone.tv1player.player.VideoResolutionState

internal object ResolutionStateBus {
    private val _resolutionState = MutableStateFlow<VideoResolutionState>(VideoResolutionState.Empty)
    val resolutionState: StateFlow<VideoResolutionState> = _resolutionState.asStateFlow()

    fun postResolutionState(state: VideoResolutionState) {
        // A state equal to the current one is not emitted again.
        _resolutionState.value = state
    }
}
