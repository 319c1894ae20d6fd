/*
 * Shows one creative. It attaches the view to the container, then runs a ticker coroutine and a
 * play coroutine as children of the caller's scope, and waits for playback to end.
 */
package ru.valvoro.ctc_android_adsdk

import android.util.Log
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.valvoro.interfaces.AdView

internal suspend fun CoroutineScope.playAd(
    viewer: AdViewer,
    container: ViewGroup?,
    view: AdView,
    adMsecLeft: Long,
    creativeNumber: Int
) {
    container?.addView(view as View)
    try {
        var playJob: Job? = null
        val tickerJob = launch {
            // The lambda defers reading playJob, which stays null until the next launch assigns
            // it.
            viewer.tickerLoop(adMsecLeft, viewer, view) { playJob }
        }
        playJob = launch {
            playView(viewer, view, adMsecLeft, creativeNumber, tickerJob) { playJob }
        }
        playJob.join()
    } catch (exception: Exception) {
        view.stopAd()
        viewer.cancel()
        Log.d("AdViewer", "Ad exception")
    }
}
