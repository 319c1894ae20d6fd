package ru.welsavia.channelone.tv1player.util

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.welsavia.channelone.tv1player.player.VodState

object VodStateBus {
    /**
     * replay = 1 hands the last posted state to late subscribers; on overflow the oldest value is
     * dropped, so tryEmit does not suspend and always keeps the newest state.
     */
    private val _vodState = MutableSharedFlow<VodState>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val vodState = _vodState.asSharedFlow()

    fun postVodState(state: VodState) {
        _vodState.tryEmit(state)
    }
}
