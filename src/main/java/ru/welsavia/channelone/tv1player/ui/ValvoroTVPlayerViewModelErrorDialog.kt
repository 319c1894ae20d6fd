/*
 * Emits a ShowErrorDialog event on the view model's UI event flow. The event carries the error id,
 * the optional individual error code and the configuration flag that decides whether a negative
 * answer closes the activity.
 */
package ru.welsavia.channelone.tv1player.ui

import kotlinx.coroutines.CoroutineScope
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent

internal class ValvoroTVPlayerViewModelErrorDialog(
    private val viewModel: ValvoroTVPlayerViewModel,
    private val errorId: ErrorId,
    private val individualErrorCode: String?
) {
    private suspend fun invokeSuspend() {
                viewModel._uiEvents.emit(
                    PlayerUiEvent.ShowErrorDialog(
                        errorId,
                        individualErrorCode,
                        viewModel.playerConfiguration.isCloseActivityWhenNegative
                    )
                )
            }

    public suspend operator fun invoke(scope: CoroutineScope): Unit =
                invokeSuspend()
}
