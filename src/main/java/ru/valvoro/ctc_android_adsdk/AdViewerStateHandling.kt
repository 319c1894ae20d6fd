/*
 * Reacts to one ad view state. Stopped cancels the ticker, the play job and the viewer. An active
 * Interaction cancels only the ticker. Other states are only logged or ignored.
 */
package ru.valvoro.ctc_android_adsdk

import android.util.Log
import kotlinx.coroutines.Job
import ru.valvoro.models.AdViewState

internal suspend fun AdViewer.handleAdState(state: AdViewState, tickerJob: Job, playJob: () -> Job?) {
    when (state) {
        is AdViewState.Stopped -> {
            tickerJob.cancel()
            // The play job is null if this runs before it has been assigned.
            playJob.invoke()?.cancel()
            cancel()
            Log.d("AdViewer", "Ad stopped")
        }
        is AdViewState.KeyClicked -> {
            // ignore
        }

        is AdViewState.Playing -> {
            Log.d("AdViewer", "Ad playing")
        }

        is AdViewState.Interaction -> {
            if (state.isInteracting()) {
                Log.d("AdViewer", "Ad Interaction")
                tickerJob.cancel()
            }
        }
    }
}
