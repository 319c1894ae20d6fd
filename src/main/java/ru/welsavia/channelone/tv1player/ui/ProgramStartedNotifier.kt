package ru.welsavia.channelone.tv1player.ui

import ru.welsavia.channelone.tv1player.epg.model.Program

// Tells the external EPG listener that a new program has started.
internal class ProgramStartedNotifier(
    private val viewModel: ValvoroTVPlayerViewModel,
    private val program: Program,
) {
    /**
     * Called synchronously on the caller's thread; the program is converted to the client type on
     * each call.
     */
    fun run() { viewModel.externalListeners.epgListener.newProgramStarted(program.toClientProgram()) }
}
