package ru.welsavia.channelone.tv1player.util

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import ru.welsavia.channelone.tv1player.player.PlayerState

object PlayerStateBus {
    /*
        Create a StateFlow instance to send the PlayerState, intended for multiple receivers.
        This state object includes details related to the player's status.
     */
    private val _playerState = MutableStateFlow<PlayerState>(PlayerState.Empty)
    /**
     * New collectors receive the current state at once, starting from Empty.
     */
    val playerState = _playerState.asStateFlow()

    fun postPlayerState(state: PlayerState) {
        // Values equal to the current state do not trigger collectors.
        _playerState.value = state
    }
}
