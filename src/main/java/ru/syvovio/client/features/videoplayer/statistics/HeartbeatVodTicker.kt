/*
 * Counts seconds of unpaused playback with a one-second ticker flow and sends analytics events
 * when certain counts are reached. start launches the flow in the given scope. Each tick is
 * dropped while the paused flag is set; otherwise it increments timerCount and checks the
 * thresholds. stop cancels the job but keeps timerCount, so a later start continues from the same
 * count. The Facebook view and purchase events are sent directly by the watching callbacks and do
 * not depend on the ticker.
 */
package ru.syvovio.client.features.videoplayer.statistics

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
import ru.syvovio.client.analytics.AnalyticsTrackerRouter
import ru.syvovio.client.analytics.events.FacebookAddedToCart
import ru.syvovio.client.analytics.events.FacebookPurchased
import ru.syvovio.client.analytics.events.FacebookViewedContent
import ru.syvovio.client.analytics.events.HeartbeatVod
import ru.syvovio.client.analytics.trackers.FacebookAnalyticsTracker
import ru.syvovio.client.utils.L

class HeartbeatVodTicker(
    private val coroutineScope: CoroutineScope,
    private val analyticsTrackerRouter: AnalyticsTrackerRouter,
    private val facebookTracker: FacebookAnalyticsTracker,
    private val screenName: String,
    private val videoId: Long,
    private val durationInSeconds: Long,
    private val programTitle: String? = null,
    private val subtitlesEnabled: Boolean,
    private val startWatchingFromBegin: Boolean
) {

    private var job: Job? = null
    private var paused = false
    private var timerCount = 0

    fun start() {
        // A second start while the ticker runs returns early, so two flows never count the same
        // seconds twice.
        if (job?.isActive == true) {
            L.i("Heartbeat start return")
            return
        }
        job = tickerFlowSeconds()
            .onEach {
                // Ticks while paused are not counted
                if (paused) return@onEach

                timerCount++
                L.i("Heartbeat tick $timerCount")

                // This fires on the first counted second and only when watching from the
                // beginning. Because the count is never reset, it fires at most once per instance.
                if (startWatchingFromBegin && timerCount == TIME_1_SECOND) {
                    sendTrackEvent(TIME_1_SECOND)
                }

                // AddedToCart is sent once, at the 60th counted second.
                if (timerCount == TIME_60_SECONDS) {
                    facebookTracker.sendEvent(FacebookAddedToCart(videoId))
                }

                // The heartbeat fires at counts 30, 60, 90 and so on. At 60 it is sent together
                // with the Facebook event.
                if (timerCount % TIME_30_SECONDS == 0) {
                    sendTrackEvent(TIME_30_SECONDS)
                }
            }
            .launchIn(coroutineScope + exceptionHandler)
    }

    /**
     * Errors from the ticker reach this handler only because it is added to the launch context in
     * start; they are logged on the main dispatcher.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        coroutineScope.launch(Dispatchers.Main) {
            L.e(exception)
        }
    }

    fun stop() {
        L.i("Heartbeat stop")
        job?.cancel()
        job = null
    }

    fun startedWatchingVideo() {
        L.i("Heartbeat started watching video, startWatchingFromBegin = $startWatchingFromBegin")

        facebookTracker.sendEvent(FacebookViewedContent(videoId))
    }

    /**
     * Ticks that arrive while this flag is true are skipped, so paused time is not counted.
     */
    fun pausedWatchingVideo(paused: Boolean) {
        if (this.paused != paused) {
            L.i("Heartbeat set paused: $paused")
            this.paused = paused
        }
    }

    fun finishedWatchingVideo() {
        L.i("Heartbeat finished watching video")

        facebookTracker.sendEvent(FacebookPurchased(videoId))
    }

    /**
     * heartbeatTime carries the threshold label (1 or 30) as text, not the total elapsed seconds.
     */
    private suspend fun sendTrackEvent(trackTime: Int) {
        withContext(Dispatchers.IO) {
            val vod = HeartbeatVod(
                screenName = screenName,
                videoId = videoId,
                teleShow = programTitle,
                durationInSeconds = durationInSeconds,
                subtitlesEnabled = subtitlesEnabled,
                heartbeatTime = trackTime.toString(),
            )
            analyticsTrackerRouter.routeEvent(vod)
        }
    }

    /**
     * The flow emits once per second after a 1000 ms delay and never completes on its own; it
     * stops only when the collecting job is cancelled.
     */
    private fun tickerFlowSeconds(): Flow<Unit> = flow {
        while (true) {
            delay(1000)
            emit(Unit)
        }
    }

    companion object {
        private const val TIME_1_SECOND = 1 // 1 секунда
        private const val TIME_30_SECONDS = 30 // 30 секунд
        private const val TIME_60_SECONDS = 60 // 60 секунд
    }
}
