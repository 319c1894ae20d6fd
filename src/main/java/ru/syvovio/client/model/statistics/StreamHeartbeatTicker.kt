/*
 * Sends a live-air heartbeat after every 30 ticks of a coroutine flow launched in the caller's
 * scope. start() launches the ticker and ignores later calls while it is active; cancel() stops
 * it. On each 30th tick it fetches broadcast and livestream data through NtFacade on the IO
 * dispatcher. It reports them together with the screenName, source and airType current at that
 * moment.
 */
package ru.syvovio.client.model.statistics

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import ru.syvovio.client.di.Injector
import ru.syvovio.client.model.network_old.NtFacade
import ru.syvovio.client.utils.L

private const val TIME_1SEC = 1
private const val TIME_30SEC = 30

class StreamHeartbeatTicker(
    private val coroutineScope: CoroutineScope
) {
    var screenName: String? = null
    var source: String? = null
    var airType: AirType
    /**
     * Counts ticks since the last heartbeat; cancel() does not reset it, so a restarted ticker
     * continues the count.
     */
    private var timerCount = 0

    private var job: Job? = null

    init {
        L.e("StreamHeartbeatTicker init: $this")
        airType = AirType.FLAT
    }

    /**
     * interval is seconds per tick: with 1 a heartbeat goes out every 30 seconds, with 2 every 60,
     * though time is always reported as 30.
     */
    fun start(interval: Int = TIME_1SEC) {
        L.i("StreamHeartbeatTicker start $this")
        if (job?.isActive == true) {
            L.i("StreamHeartbeatTicker start return $this")
            return
        }

        job = tickerFlow(interval)
            .onEach {
                L.i("StreamHeartbeatTicker tick $timerCount")
                timerCount++
                if (timerCount >= TIME_30SEC) {
                    timerCount = 0

                    withContext(Dispatchers.IO) {
                        val on_air = NtFacade.getBroadcast()?.live
                        val orbita = NtFacade.getLivestream()

                        val eventDataMap = hashMapOf<String, Any>()
                        eventDataMap["duration"] = "infinite"
                        eventDataMap["air_type"] = airType.type
                        eventDataMap["time"] = TIME_30SEC

                        // on_air and source are added only when a live broadcast is returned.
                        on_air?.let {
                            it.title?.let { eventDataMap["on_air"] = it }
                            eventDataMap["source"] = source.orEmpty()
                        }

                        orbita?.let {
                            eventDataMap["orbita"] = it.orbitaTitle
                        }

                        Injector.appComponent().getTrackerWrapper()
                            .heartbeatAir(screenName.orEmpty(), eventDataMap)
                    }
                }
            }
            .launchIn(coroutineScope + exceptionHandler)
    }

    private fun tickerFlow(interval: Int) = flow {
        val delayMs = interval * 1000L
        // The first tick comes one interval after launch, and the loop ends only when the job is
        // cancelled.
        delay(delayMs)
        while (true) {
            emit(Unit)
            delay(delayMs)
        }
    }

    fun cancel() {
        L.i("StreamHeartbeatTicker cancel $this")
        job?.cancel()
        // Clearing job lets the next start() launch a new ticker.
        job = null
    }

    /**
     * Handles exceptions that reach it from the ticker coroutine by logging them on the Main
     * dispatcher; once that coroutine fails, its job is no longer active, so start() can launch
     * again.
     */
    private val exceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(
                context: CoroutineContext,
                exception: Throwable
            ) {
                coroutineScope.launch(Dispatchers.Main) {
                    L.i(exception)
                }
            }
        }
}
