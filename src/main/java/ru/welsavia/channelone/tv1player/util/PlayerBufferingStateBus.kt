package ru.welsavia.channelone.tv1player.util

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import ru.welsavia.channelone.tv1player.player.PlayerBufferingState

object PlayerBufferingStateBus {
    /*
        Create a StateFlow instance to send the PlayerBufferingState, intended for multiple receivers.
        This state object conveys the current status of buffering.
     */
    private val _playerBufferingState = MutableStateFlow<PlayerBufferingState>(
        PlayerBufferingState.Empty
    )
    /**
     * StateFlow is conflated and starts at Empty. Posting a value equal to the current one
     * notifies no one.
     */
    val playerBufferingState = _playerBufferingState.asStateFlow()

    fun postPlayerBufferingState(state: PlayerBufferingState) {
        // Only the newest value is kept, so collectors may skip intermediate buffering states.
        _playerBufferingState.value = state
    }
}
