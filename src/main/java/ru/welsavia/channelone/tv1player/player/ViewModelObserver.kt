/*
 * Subscribes the fragment to three view-model flows. Each runs in its own coroutine in the
 * caller's scope, so they collect concurrently until that scope ends. UI events go to the
 * fragment's handler. Program updates refresh the panel's times, title and catch-up controls.
 * Timestamps advance the panel's progress.
 */
package ru.welsavia.channelone.tv1player.player

import android.util.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect

import ru.welsavia.channelone.tv1player.util.TimeUtils

internal class ViewModelObserver(private val fragment: ValvoroTVPlayerFragment) {

    /**
     * This function subscribes to the view model events for collecting them in CoroutineScope
     * */
    fun observe(scope: CoroutineScope) {
        with(scope) {
            launch {
                fragment.viewModel.uiEvents.collect { event ->
                    fragment.handlePlayerUiEvent(event)
                }
            }

            launch {
                fragment.viewModel.currentProgram.collect { currentProgram ->
                    Log.e("+++ FRAGMENT", "!!!! update program: $currentProgram")
                    // Updates whose programId is not an integer are ignored entirely: "42" passes,
                    // while "abc" is skipped.
                    if (currentProgram.programId.toIntOrNull() != null) {
                        fragment.liveStreamVideoPanel.setProgramTimes(currentProgram)
                        // Uses the first title, or an empty title when the list is empty.
                        val title = currentProgram.titles.firstOrNull()?.title ?: ""
                        fragment.liveStreamVideoPanel.setProgramTitle(title)
                        fragment.updateCatchupUiElements(fragment.viewModel.getCurrentContentMode())
                    }
                }
            }

            launch {
                fragment.viewModel.currentTimestamp.collect { timestamp ->
                    Log.e("+++ FRAGMENT", "!!!! update timestamp. human: ${TimeUtils.formatTimestampToString(timestamp)}, timestamp = $timestamp")
                    fragment.liveStreamVideoPanel.updateCurrentProgress(timestamp)
                }
            }
        }
    }
}
