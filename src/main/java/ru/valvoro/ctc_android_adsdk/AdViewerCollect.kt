/*
 * Forwards each state the view emits to handleAdState while this collection runs.
 */
package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.Job
import ru.valvoro.interfaces.AdView

internal suspend fun AdViewer.collectAdState(view: AdView, tickerJob: Job, playJob: () -> Job?) {
    view.state.collect { state ->
        handleAdState(state, tickerJob, playJob)
    }
}
