package ru.welsavia.channelone.tv1player.util

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import ru.welsavia.channelone.tv1player.player.MetadataState

object MetadataStateBus {
    /*
        Create a MutableSharedFlow instance to send the MetadataState, designed for multiple receivers.
        This shared flow conveys the metadata state from players to the receivers.
     */
    private val _metadataState = MutableSharedFlow<MetadataState>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * With replay = 1, a new subscriber immediately gets the latest posted metadata.
     */
    val metadataState: SharedFlow<MetadataState> = _metadataState.asSharedFlow()

    fun postMetadataState(state: MetadataState) {
        // On overflow the oldest value is dropped, so tryEmit always keeps the newest state.
        _metadataState.tryEmit(state)
    }
}
