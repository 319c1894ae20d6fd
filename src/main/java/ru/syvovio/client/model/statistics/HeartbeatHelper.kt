/*
 * Measures how long each video is watched and reports it through TrackerWrapper. count() makes a
 * video current, sends the start event if that video's first second is not yet counted, and
 * subscribes a one-second RxJava interval on the io scheduler. Each tick reads the shared fields
 * videoId, duration and paused, and advances that video's TimingParams in map, sending a heartbeat
 * at the first second and every 30 seconds plus one 60-second event. release() stops the ticks;
 * finish() also sends completion and forgets the video's progress.
 */
@file:JvmName("VideoHeartbeatHelperKt")

package ru.syvovio.client.model.statistics

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.syvovio.client.model.Settings
import ru.syvovio.client.model.statistics.trackers.TrackerWrapper
import ru.syvovio.client.utils.L

private const val NONE = "none"
private const val TWICE_COUNTED = 2
private const val TIME1 = 1L
private const val TIME30 = 30L

class HeartbeatHelper @Inject constructor(
    private val trackerWrapper: TrackerWrapper
) {
    private val disposables = CompositeDisposable()
    private var videoId: String = NONE
    private var programTitle: String? = null
    private var screenName: String? = null
    var duration: Long = 0
    var isFullscreen: Boolean = false
    var paused: Boolean = false

    /**
     * Progress for each video id is kept across count() calls, so returning to a video resumes its
     * timing; finish() is the only place that removes entries.
     */
    private val map = HashMap<String, TimingParams>()

    fun count(
        videoId: String,
        programTitle: String?,
        screenName: String?
    ) {
        this.videoId = videoId
        this.programTitle = programTitle
        this.screenName = screenName

        if (!map.containsKey(videoId)) map[videoId] = TimingParams()

        if (map[videoId]?.time1Counted == false) {
            // Start is sent only until the first tick has counted this video; videoId must parse
            // as an Int, or toInt throws NumberFormatException.
            trackerWrapper.trackFbStartWatchVideo(videoId.toInt())
        }

        startCount()
    }

    fun release() {
        disposables.clear()
    }

    fun finish(videoId: String) {
        release()

        if (map.containsKey(videoId)) {
            if (map[videoId]?.finished == false) {
                trackerWrapper.trackFbCompleteVideo(videoId.toInt())
            }

            map.remove(videoId)
        }
    }

    private fun startCount() {
        disposables += Observable
            .interval(TIME1, TimeUnit.SECONDS, Schedulers.io())
            .subscribe {
                // The interval keeps running while paused, but skipped ticks don't add to
                // currentTime.
                if (paused) {
                    L.e("Tick paused")
                    return@subscribe
                }

                map[videoId]?.apply {
                    // first second of watching

                    if (!time1Counted) {
                        sendTrackEvent(TIME1)
                        time1Counted = true
                    }

                    currentTime++

                    L.e("Tick ${currentTime}")

                    // Example: ticks 1 to 30 raise currentTime to 30, which resets it and makes
                    // time30CountNumber 1; at tick 60 it becomes 2, so the 60-second event fires
                    // once.
                    if (currentTime >= TIME30) {
                        time30CountNumber++
                        currentTime = 0

                        //trackFbTime60Watched - after 60 sec
                        if (time30CountNumber == TWICE_COUNTED) {
                            trackerWrapper.trackFbTime60Watched(videoId.toInt())
                        }

                        // every 30 seconds
                        sendTrackEvent(TIME30)
                    }
                }
            }
    }

    private fun sendTrackEvent(trackTime: Long) {
        var map = mutableMapOf<String, Any>(
            "video_id" to videoId,
            "duration" to duration,
            "subtitles" to if (Settings.getInst().subtitlesEnabled) 1 else 0,
            "time" to trackTime
        )

        // teleshow is included only when a title was given, and a null screen name is sent as an
        // empty string.
        if (programTitle != null) map["teleshow"] = programTitle!!

        trackerWrapper.heartbeat(
            screenName.orEmpty(),
            map
        )
    }
}
