/*
 * Counts elapsed seconds and sends a heartbeat analytics event on every 30th tick. start launches
 * a one-second ticker flow in the given scope, and each tick increments timerCount. On every 30th
 * tick, sendHeartbeatEvent builds the event on the IO dispatcher and routes it. stop cancels the
 * job but keeps the count, and the count can be saved to and restored from a Bundle, so the
 * 30-tick cycle resumes where it left off. Errors from the flow reach the exception handler, which
 * logs them on the main dispatcher.
 */
package ru.syvovio.client.features.videoplayer.statistics

import android.os.Bundle
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import ru.syvovio.client.analytics.AnalyticsTrackerRouter
import ru.syvovio.client.analytics.events.HeartbeatAir
import ru.syvovio.client.model.OrbitHolder
import ru.syvovio.client.model.network_old.value.nt.NtLiveThread
import ru.syvovio.client.utils.L

class HeartbeatAirTicker(
    private val coroutineScope: CoroutineScope,
    private val airTitlesHolder: AirTitlesHolder,
    private val analyticsTrackerRouter: AnalyticsTrackerRouter,
    private val liveType: NtLiveThread.LiveType,
    private val screenName: String,
    private val source: String?,
) {

    companion object {
        private const val TIME_30_SECONDS = 30
        private const val EXTRA_TIMER_COUNT = "heartbeat_timer_count"
    }

    /**
     * A null or inactive job means no ticker is running, and start checks this so that a second
     * ticker is never launched alongside an active one.
     */
    private var job: Job? = null
    /**
     * This count is not reset by stop, so ticking continues the same cycle. For example, if the
     * ticker is stopped at 25, five more ticks after a restart reach 30 and send the next event.
     */
    private var timerCount = 0

    private val exceptionHandler = CoroutineExceptionHandler { _, ex ->
        coroutineScope.launch(Dispatchers.Main) {
            L.e(ex)
        }
    }

    fun saveInstanceState(outState: Bundle) {
        outState.putInt(EXTRA_TIMER_COUNT, timerCount)
    }

    fun restoreSavedInstanceState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            timerCount = it.getInt(EXTRA_TIMER_COUNT, 0)
        }
    }

    fun start() {
        if (job?.isActive == true) {
            L.i("Heartbeat start return")
            return
        }

        L.i("Heartbeat start")
        job = tickerFlowSeconds()
            .onEach {
                timerCount++
                L.i("Heartbeat tick $timerCount")
                if (timerCount % TIME_30_SECONDS == 0) {
                    sendHeartbeatEvent()
                }
            }.launchIn(coroutineScope + exceptionHandler)
    }

    fun stop() {
        L.i("Heartbeat stop")

        // Clearing the reference lets the next start launch a fresh ticker.
        job?.cancel()
        job = null
    }

    private suspend fun sendHeartbeatEvent() {
        withContext(Dispatchers.IO) {
            // Missing titles become empty strings, so the event gets non-null text.
            val onAir = airTitlesHolder.getOnAir() ?: ""
            val orbitName = OrbitHolder.getInstance().getOrbitTitle() ?: ""
            // The "30" string matches the TIME_30_SECONDS tick interval used to trigger this call.
            val heartbeatEvent = HeartbeatAir(screenName, liveType, "30", onAir, source ?: "", orbitName)
            analyticsTrackerRouter.routeEvent(heartbeatEvent)
        }
    }

    // Emits once per second, starting after the first second.
    private fun tickerFlowSeconds(): Flow<Unit> = flow {
        delay(1_000)
        while (true) {
            emit(Unit)
            delay(1_000)
        }
    }
}
