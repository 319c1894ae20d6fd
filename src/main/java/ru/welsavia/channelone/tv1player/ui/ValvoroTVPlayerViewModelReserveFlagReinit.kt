/*
 * Reinitializes the view model's player from remote config using the given new URL, wrapped as a
 * suspend invocable like the other view-model actions.
 */
package ru.welsavia.channelone.tv1player.ui

import kotlinx.coroutines.CoroutineScope

internal class ValvoroTVPlayerViewModelReserveFlagReinit(
    private val viewModel: ValvoroTVPlayerViewModel,
    private val newUrl: String
) {
    private suspend fun invokeSuspend() {
                viewModel.reInitializePlayerFromRemoteConfig(newUrl)
            }

    public suspend operator fun invoke(scope: CoroutineScope): Unit =
                invokeSuspend()
}
