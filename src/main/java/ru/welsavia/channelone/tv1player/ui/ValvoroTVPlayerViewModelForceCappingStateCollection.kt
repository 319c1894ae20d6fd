/*
 * Collects CappingUtils.state into a ForceCappingCollector, which reports failures. The checker
 * launches this in a child coroutine beside its polling loop.
 */
package ru.welsavia.channelone.tv1player.ui

import kotlinx.coroutines.CoroutineScope
import ru.welsavia.channelone.tv1player.util.CappingUtils

internal class ValvoroTVPlayerViewModelForceCappingStateCollection(private val viewModel: ValvoroTVPlayerViewModel) {
    private suspend fun invokeSuspend() {
            CappingUtils.state.collect(ValvoroTVPlayerViewModelForceCappingCollector(viewModel))
        }

    public suspend operator fun invoke(scope: CoroutineScope): Unit =
            invokeSuspend()
}
