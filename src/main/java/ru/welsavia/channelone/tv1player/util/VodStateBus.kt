package ru.welsavia.channelone.tv1player.util

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.welsavia.channelone.tv1player.player.VodState

object VodStateBus {
    /**
     * replay = 1 hands the last posted state to late subscribers; with no extra buffer, tryEmit
     * does not suspend, and it fails only if a subscriber is still slow on an earlier value.
     */
    private val _vodState = MutableSharedFlow<VodState>(replay = 1)
    val vodState = _vodState.asSharedFlow()

    fun postVodState(state: VodState) {
        _vodState.tryEmit(state)
    }
}
