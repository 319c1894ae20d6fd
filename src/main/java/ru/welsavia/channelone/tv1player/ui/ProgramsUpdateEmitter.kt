package ru.welsavia.channelone.tv1player.ui

import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent

// Sends the current VOD program list to the UI event stream.
internal class ProgramsUpdateEmitter(
    private val viewModel: ValvoroTVPlayerViewModel,
) {
    /**
     * Emits the list as currently held by the view model, read at the moment this runs.
     */
    suspend fun run() { viewModel._uiEvents.emit(PlayerUiEvent.UpdatePrograms(viewModel.vodPrograms)) }
}
