package ru.welsavia.channelone.tv1player.util

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import ru.welsavia.channelone.tv1player.player.PlayerQualityState

object PlayerQualityStateBus {
    /*
    Create a StateFlow instance for transmitting the PlayerQualityState, catering to multiple receivers.
    This state object shares information about the quality-related aspects of the player.
 */
    private val _playerQualityState = MutableStateFlow<PlayerQualityState>(PlayerQualityState.Empty)
    /**
     * Starts at Empty. Equal consecutive quality states are conflated into one emission.
     */
    val playerQualityState = _playerQualityState.asStateFlow()

    fun postPlayerQualityState(state: PlayerQualityState) {
        // Overwrites the current value. Slow collectors see only the most recent quality.
        _playerQualityState.value = state
    }
}
