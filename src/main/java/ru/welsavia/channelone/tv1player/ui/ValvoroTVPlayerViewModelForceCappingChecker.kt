/*
 * Runs forced bitrate capping in two parallel paths. A child coroutine collects CappingUtils state
 * so that failures are reported. The calling coroutine loops, fetching the config and passing each
 * non-null result to ForceCappingApply on the main dispatcher. Both paths end when the shared
 * scope is cancelled.
 */
package ru.welsavia.channelone.tv1player.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.welsavia.channelone.tv1player.util.CappingUtils

internal class ValvoroTVPlayerViewModelForceCappingChecker(
    private val forcedCappingConfigUrl: String,
    private val reloadMsec: Long,
    private val viewModel: ValvoroTVPlayerViewModel
) {
    // Polls the forced capping config every reloadMsec and applies it on the main thread
    private suspend fun invokeSuspend(scope: CoroutineScope) {
                // Launched as a child of the same scope, so state collection runs beside the
                // polling loop and is cancelled with it.
                scope.launch {
                    ValvoroTVPlayerViewModelForceCappingStateCollection(viewModel)(this)
                }
                while (scope.isActive) {
                    val newCappingConfig = CappingUtils.fetchForceCapping(forcedCappingConfigUrl)
                    // Checking isActive again after the fetch keeps a config from being applied
                    // after cancellation. A null fetch result skips applying but still waits out
                    // the delay.
                    if (newCappingConfig != null && scope.isActive) {
                        withContext(Dispatchers.Main) {
                            ValvoroTVPlayerViewModelForceCappingApply(
                                viewModel = viewModel,
                                config = newCappingConfig,
                            )(this)
                        }
                    }
                    delay(reloadMsec)
                }
            }

    public suspend operator fun invoke(scope: CoroutineScope): Unit =
                invokeSuspend(scope)
}
