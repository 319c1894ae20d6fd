/*
 * Sends two independent periodic statistics pings through the optional tracker. Each ping comes
 * from a cold flow that waits its interval and then emits a tick, and the flow is collected on an
 * IO scope backed by a supervisor job. The running jobs live in the companion object, so every
 * instance shares them: while one loop is active, a start call on any instance returns without
 * launching a second one. Stopping cancels the shared job, which lets the next start launch
 * afresh.
 */
package ru.welsavia.channelone.tv1player.tracker.internal

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.welsavia.channelone.tv1player.util.Loggi
import kotlin.coroutines.CoroutineContext

internal class HeartbeatTracker(
    private val valvoroStatisticTrackers: ValvoroStatisticTracker? = null
) : CoroutineScope {

    companion object {
        /**
         * Shared across instances and checked with isActive, so a cancelled or finished job counts
         * as not running.
         */
        private var heartbeatJob: Job? = null
        private var heartbeatTnsJob: Job? = null

        const val DEFAULT_HEARTBEAT_INTERVAL = 30000L
        const val HEARTBEAT_TAG = "HEARTBEAT"
        const val HEARTBEAT_TNS_TAG = "HEARTBEAT_TNS"
    }

    private val job: CompletableJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    /**
     * The delay comes before the emit, so the first ping goes out one full interval after start.
     * The interval is read when collection begins, after construction has finished.
     */
    private val heartbeatFlow =
        flow {
            while (true) {
                delay(heartbeatInterval)
                emit(null)
            }
        }
    private val heartbeatTnsFlow = flow {
        while (true) {
            delay(heartbeatTnsInterval)
            emit(null)
        }
    }

    /**
     * A period of -1 falls back to 30000 ms; the configured seconds are turned into the
     * milliseconds delay takes.
     */
    private val heartbeatInterval =
        valvoroStatisticTrackers?.trackingInfo?.takeIf { it.heartbeatPeriodSec != -1L }?.heartbeatPeriodSec?.times(1000)
            ?: DEFAULT_HEARTBEAT_INTERVAL
    /**
     * Same rule as above: a missing tracker, missing tracking info or a period of -1 gives 30000
     * ms, and 15 seconds gives 15000 ms.
     */
    private val heartbeatTnsInterval =
        valvoroStatisticTrackers?.trackingInfo?.takeIf { it.heartbeatTnsPeriodSec != -1L }?.heartbeatTnsPeriodSec?.times(1000)
            ?: DEFAULT_HEARTBEAT_INTERVAL

    fun startHeartbeat() {
        Loggi.d(HEARTBEAT_TAG, "try to start heartbeat")
        if (heartbeatJob?.isActive == true) {
            return
        }
        heartbeatJob = heartbeatFlow
            .onEach {
                valvoroStatisticTrackers?.heartbeat()
            }
            .launchIn(this)
        Loggi.d(HEARTBEAT_TAG, "heartbeat started")
    }

    fun stopHeartbeat() {
        Loggi.d(HEARTBEAT_TAG, "try to stop heartbeat")
        heartbeatJob?.cancel()
    }

    fun startHeartbeatTns() {
        Loggi.d(HEARTBEAT_TNS_TAG, "try to start heartbeat tns")
        if (heartbeatTnsJob?.isActive == true) {
            return
        }
        heartbeatTnsJob = heartbeatTnsFlow
            .onEach {
                valvoroStatisticTrackers?.heartbeatTns()
            }
            .launchIn(this)
    }

    fun stopHeartbeatTns() {
        Loggi.d(HEARTBEAT_TNS_TAG, "try to stop heartbeat tns")
        heartbeatTnsJob?.cancel()
    }

    /**
     * Sends one ping at once on the IO scope, then restarts the periodic loop so the next
     * scheduled ping comes a full interval later.
     */
    fun sendSingleHeartbeatTns() {
        launch { valvoroStatisticTrackers?.heartbeatTns() }
        stopHeartbeatTns()
        startHeartbeatTns()
    }
}
