/*
 * Routes CappingUtils state values to the view model's tracking. Parse failures and HTTP error
 * codes each go to their own tracking method, together with the request URL and the exception.
 */
package ru.welsavia.channelone.tv1player.ui

import ru.welsavia.channelone.tv1player.util.CappingUtils
import kotlinx.coroutines.flow.FlowCollector

// Reports capping request failures to the view model's API error tracking
internal class ValvoroTVPlayerViewModelForceCappingCollector(private val viewModel: ValvoroTVPlayerViewModel) : FlowCollector<CappingUtils.CappingState?> {
    public override suspend fun emit(value: CappingUtils.CappingState?) {
        when (val state: CappingUtils.CappingState? = value) {
            is CappingUtils.CappingState.ParseResponseError -> {
                viewModel.trackApiParseError(state.url, state.ex)
            }
            is CappingUtils.CappingState.RequestHttpErrorCode -> {
                viewModel.trackApiHttpError(state.code, state.url, state.ex)
            }
            // A null state means there is nothing to report, so it is ignored.
            null -> Unit
        }
    }
}
