package ru.welsavia.channelone.tv1player.util

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import ru.welsavia.channelone.tv1player.player.PlayerErrorState

object PlayerErrorStateBus {
    /*
        Create a StateFlow instance for handling the PlayerErrorState, intended for multiple receivers.
        This state object holds data related to errors that occur during playback.
     */
    private val _playerErrorState = MutableStateFlow<PlayerErrorState>(PlayerErrorState.Empty)
    /**
     * Collectors get Empty until an error is posted. Re-posting an equal error is not
     * re-delivered.
     */
    val playerErrorState = _playerErrorState.asStateFlow()

    fun postPlayerErrorState(state: PlayerErrorState) {
        // Only the latest error survives, because earlier unread ones are overwritten.
        _playerErrorState.value = state
    }
}
