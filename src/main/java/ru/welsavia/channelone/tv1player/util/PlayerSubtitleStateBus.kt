package ru.welsavia.channelone.tv1player.util

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import ru.welsavia.channelone.tv1player.player.PlayerSubtitleState

object PlayerSubtitleStateBus {
    /*
        Create a StateFlow instance to send the PlayerSubtitleState, intended for multiple receivers.
        This state object contains data related to subtitles.
     */
    private val _playerSubtitleState = MutableStateFlow<PlayerSubtitleState>(
        PlayerSubtitleState.Empty
    )
    /**
     * Starts at Empty. Only distinct consecutive subtitle states reach collectors.
     */
    val playerSubtitleState = _playerSubtitleState.asStateFlow()

    fun postPlayerSubtitleState(state: PlayerSubtitleState) {
        // Only the most recent subtitle state is kept for collectors.
        _playerSubtitleState.value = state
    }
}
