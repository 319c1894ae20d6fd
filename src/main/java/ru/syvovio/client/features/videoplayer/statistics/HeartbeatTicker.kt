/*
 * Counts watched seconds with a one-second ticker flow in the given scope. It fires one callback
 * on the first counted second and another on every thirtieth. Ticks that arrive while paused are
 * skipped, but the timer keeps running. stop cancels the job without resetting the count, and the
 * count can be saved to and restored from a Bundle.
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

import ru.syvovio.client.utils.L

/**
 * Класс для подсчета и взаимодействия с каждой 1-ой секундой
 * и 30-ю секундой просмотра видео
 */
class HeartbeatTicker(
    private val coroutineScope: CoroutineScope,
    private val heartbeat1SecondAction: (() -> Unit)? = null,
    private val heartbeat30SecondsAction: (() -> Unit)? = null,
) {
    private var timerCount = 0
    private var paused = false
    private var job: Job? = null

    fun saveInstanceState(outState: Bundle) {
        outState.putInt(EXTRA_TIMER_COUNT, timerCount)
    }

    fun restoreSavedInstanceState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            timerCount = savedInstanceState.getInt(EXTRA_TIMER_COUNT, 0)
        }
    }

    fun start() {
        // Calls to start while a job is active are ignored, so only one ticker runs.
        if (job?.isActive == true) return

        L.i("Heartbeat start")

        job = tickerFlowSeconds()
            .onEach {
                if (paused) return@onEach
                timerCount++
                L.i("Heartbeat tick $timerCount")

                // Because this tests equality, the first-second action fires only when the count
                // reaches exactly 1, so a count restored above 1 never triggers it.
                if (timerCount == TIME_1_SECOND) {
                    heartbeat1SecondAction?.invoke()
                }

                // Fires at 30, 60, 90 and so on counted seconds.
                if (timerCount % TIME_30_SECONDS == 0) {
                    heartbeat30SecondsAction?.invoke()
                }
            }
            .launchIn(coroutineScope + exceptionHandler)
    }

    fun pausedWatchingVideo(paused: Boolean) {
        if (this.paused != paused) {
            L.i("Heartbeat set paused: $paused")
            this.paused = paused
        }
    }

    fun stop() {
        L.i("Heartbeat stop")
        job?.cancel()
        job = null
    }

    private fun tickerFlowSeconds(): Flow<Unit> = flow {
        // The first emission comes after one second, so the count reflects completed seconds.
        delay(1_000)
        while (true) {
            emit(Unit)
            delay(1_000)
        }
    }

    /**
     * Uncaught errors from the ticker job are logged on the main dispatcher.
     */
    private val exceptionHandler =
        CoroutineExceptionHandler { _, exception ->
            coroutineScope.launch(Dispatchers.Main) {
                L.e(exception)
            }
        }

    companion object {
        private const val EXTRA_TIMER_COUNT = "heartbeat_timer_count"

        const val TIME_1_SECOND = 1
        const val TIME_30_SECONDS = 30
    }
}
