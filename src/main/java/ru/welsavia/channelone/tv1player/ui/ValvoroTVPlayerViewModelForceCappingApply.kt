/*
 * Hands the maximum bitrate from a fetched forced capping config to the view model's player.
 */
package ru.welsavia.channelone.tv1player.ui

import kotlinx.coroutines.CoroutineScope
import ru.welsavia.channelone.tv1player.api.entries.ForceCappingResult

internal class ValvoroTVPlayerViewModelForceCappingApply(
    private val viewModel: ValvoroTVPlayerViewModel,
    private val config: ForceCappingResult.Config
) {
    private suspend fun invokeSuspend() {
                // If no player exists yet, this config is dropped, and the checker's next poll
                // applies a fresh one.
                val player = viewModel.valvoroTVPlayer ?: return
                player.setForceCappingBitrate(config.forcedCappingMaxBitrateBps)
            }

    public suspend operator fun invoke(scope: CoroutineScope): Unit =
                invokeSuspend()
}
