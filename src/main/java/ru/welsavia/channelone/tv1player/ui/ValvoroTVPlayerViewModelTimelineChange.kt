/*
 * Handles a timeline change in order: it logs the values, publishes the timestamp on the view
 * model's timestamp flow, notifies the external listener, then rechecks VOD program availability.
 */
package ru.welsavia.channelone.tv1player.ui

import android.util.Log
import kotlinx.coroutines.CoroutineScope

internal class ValvoroTVPlayerViewModelTimelineChange(
    private val currentTimestamp: Long,
    private val timeZoneCorrection: Long,
    private val viewModel: ValvoroTVPlayerViewModel
) {
    private suspend fun invokeSuspend() {
                // timeZoneCorrection only appears in this log line; the flow and the listener
                // receive the raw timestamp.
                Log.d("ViewModel +++", "onTimeLineChanged, timestamp = $currentTimestamp, timeZoneCorrection = $timeZoneCorrection")
                viewModel._currentTimestamp.emit(currentTimestamp)
                viewModel.externalListeners.valvoroTVPlayerListener.onTimelineChanged(currentTimestamp)
                viewModel.checkVodProgramAvailability()
            }

    public suspend operator fun invoke(scope: CoroutineScope): Unit =
                invokeSuspend()
}
