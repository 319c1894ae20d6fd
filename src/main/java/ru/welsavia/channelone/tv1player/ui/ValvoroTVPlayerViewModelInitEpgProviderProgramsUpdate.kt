/*
 * Publishes the view model's current VOD program list as an UpdatePrograms UI event. The list is
 * read when the event is emitted, not when this object is created.
 */
package ru.welsavia.channelone.tv1player.ui

import kotlinx.coroutines.CoroutineScope
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent

internal class ValvoroTVPlayerViewModelInitEpgProviderProgramsUpdate(private val viewModel: ValvoroTVPlayerViewModel) {
    private suspend fun invokeSuspend() {
                viewModel._uiEvents.emit(PlayerUiEvent.UpdatePrograms(viewModel.vodPrograms))
            }

    public suspend operator fun invoke(scope: CoroutineScope): Unit =
                invokeSuspend()
}
