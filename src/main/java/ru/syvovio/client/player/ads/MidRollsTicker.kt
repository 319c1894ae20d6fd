/*
 * Counts seconds of unpaused playback and calls the optional action on the main dispatcher every
 * `interval` counted seconds. start launches a one-second ticker flow in the given scope, with an
 * exception handler that logs failures on Main. stop cancels that job. pausedWatchingVideo sets a
 * flag that makes ticks skip counting, so paused time never advances the count. stop does not
 * reset timerCount, so a restart continues from the previous count.
 */
package ru.syvovio.client.player.ads

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.syvovio.client.utils.L

class MidRollsTicker(
    private val coroutineScope: CoroutineScope,
    private val interval: Int,
    private val action: (() -> Unit)? = null,
) {
    private var job: Job? = null

    /**
     * Read on every tick, so a change takes effect from the next second.
     */
    private var paused: Boolean = false
    private var timerCount: Int = 0
    private val exceptionHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            coroutineScope.launch(Dispatchers.Main) {
                L.e(exception)
            }
        }
    }

    fun isStarted(): Boolean {
        return job?.isActive ?: false
    }

    fun start() {
        // Keeps a second collector from running, which would double-count every second.
        if (job?.isActive == true) return

        job = tickerFlowSeconds()
            .onEach {
                if (paused) return@onEach
                // Accumulates across pauses and restarts, since only counted ticks increment it.
                timerCount += 1
                L.d("midrolls timer count $timerCount")
                // With interval 5, the action fires at counts 5, 10 and 15; an interval of zero
                // makes this modulo throw.
                if (timerCount % interval == 0) {
                    withContext(Dispatchers.Main) {
                        action?.invoke()
                    }
                }
            }
            .launchIn(coroutineScope + exceptionHandler)
    }

    fun pausedWatchingVideo(paused: Boolean) {
        if (this.paused != paused) {
            this.paused = paused
        }
    }

    fun stop() {
        job?.cancel()
        // Clearing the reference makes isStarted report false and lets start launch a new job.
        job = null
    }

    // Emits once per second, starting after the first second.
    private fun tickerFlowSeconds(): Flow<Unit> = flow {
        delay(1000)
        while (true) {
            emit(Unit)
            delay(1000)
        }
    }
}
