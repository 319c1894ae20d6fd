/*
 * Launches a child coroutine that collects the view's states and stores it on the viewer as
 * collectorJob. Playback then starts for the remaining time and creative number.
 */
package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.valvoro.interfaces.AdView

internal suspend fun CoroutineScope.playView(
    viewer: AdViewer,
    view: AdView,
    adMsecLeft: Long,
    creativeNumber: Int,
    tickerJob: Job,
    playJob: () -> Job?
) {
    viewer.collectorJob = launch {
        viewer.collectAdState(view, tickerJob, playJob)
    }
    view.play(adMsecLeft, creativeNumber)
}
