package ru.welsavia.channelone.tv1player.ui

import kotlinx.coroutines.flow.FlowCollector
import ru.welsavia.channelone.tv1player.epg.model.Program

// Moves the video panel's base timestamp to the start of each incoming program.
internal class ProgramStartCollector(
    private val viewModel: ValvoroTVPlayerViewModel,
) : FlowCollector<Program> {
    override suspend fun emit(value: Program) {
        // When no video panel presenter is set, the program is dropped rather than stored for
        // later.
        viewModel.videoPanelPresenter?.setBaseTimestamp(value.period.startTime)
    }
}
