package ru.welsavia.channelone.tv1player.ui

import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent

// Forwards an ad click to the UI event stream.
internal class AdClickEmitter(
    private val viewModel: ValvoroTVPlayerViewModel,
    private val url: String,
) {
    /**
     * Suspends until the event stream accepts the click, so callers wait on slow collectors.
     */
    suspend fun run() { viewModel._uiEvents.emit(PlayerUiEvent.AdClick(url)) }
}
