/*
 * Splits wall-clock playback time between counters by state. The resolver holds one current state
 * and a timestamp. Each transition first adds the time since that timestamp to the outgoing
 * state's counter, then switches state. getTimerValues commits the running interval before
 * reading, so its values include time up to the call. Time from construction to the first
 * transition counts as time before the stream request, and buffering remembers the state it
 * interrupted so that ending it resumes that state.
 */
package ru.welsavia.channelone.tv1player.tracker.internal

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import ru.welsavia.channelone.tv1player.tracker.internal.model.TimerState
import ru.welsavia.channelone.tv1player.url.Mustache
import ru.welsavia.channelone.tv1player.util.Loggi
import kotlin.math.roundToInt

internal class TimeCountsResolverImpl : TimeCountsResolver {

    companion object {
        private const val SUBTAG = "TRACKER_TIMER"
    }

    private val initBeforeStreamRequest: AtomicLong = AtomicLong(0L)
    private val initBeforeStreamStart: AtomicLong = AtomicLong(0L)
    private val bufferingTime: AtomicLong = AtomicLong(0L)
    private val bufferingCount: AtomicInteger = AtomicInteger(0)
    private val adTime: AtomicLong = AtomicLong(0L)
    private val pausedTime: AtomicLong = AtomicLong(0L)
    private val mainContentTime: AtomicLong = AtomicLong(0L)
    private val blackOutTime: AtomicLong = AtomicLong(0L)
    private val backgroundAppTime: AtomicLong = AtomicLong(0L)

    /**
     * Last state other than BUFFERING. The currentState setter keeps it up to date, so repeated
     * onBuffering(true) calls don't overwrite it.
     */
    private var beforeBufferingState: TimerState = TimerState.INIT_BEFORE_STREAM_REQUEST
    private var currentState: TimerState = TimerState.INIT_BEFORE_STREAM_REQUEST
        set(value) {
            field = value
            setBeforeBufferingState(value)
        }

    // Remembers the state to return to once buffering ends
    private fun setBeforeBufferingState(value: TimerState) {
        if (value != TimerState.BUFFERING) {
            beforeBufferingState = value
        }
    }

    private var lastChangeTimestamp = System.currentTimeMillis()

    /**
     * Clears only the named counter and doesn't commit, so time pending since the last transition
     * is still added to it at the next commit. Both buffering keys share one counter, and keys not
     * listed are ignored.
     */
    override fun resetTimer(mustache: Mustache) {
        when (mustache) {
            Mustache.INIT_BEFORE_STREAM_OR_AD_REQUEST_MSEC -> initBeforeStreamRequest.set(0)
            Mustache.STREAM_OR_AD_INITIAL_BEFFERING_MSEC -> initBeforeStreamStart.set(0)
            Mustache.BUFFERING_SEC -> bufferingTime.set(0)
            Mustache.BUFFERING_MSEC -> bufferingTime.set(0)
            Mustache.BUFFERING_COUNT -> bufferingCount.set(0)
            Mustache.CLIENT_AD_SEC -> adTime.set(0)
            Mustache.PAUSE_SEC -> pausedTime.set(0)
            Mustache.CONTENT_SEC -> mainContentTime.set(0)
            Mustache.BLACKOUT_SEC -> blackOutTime.set(0)
            else -> {
                // do nothing
            }
        }
    }

    override fun getTimerValues(): Map<Mustache, String> {
        commitTimer()
        val bufferingTimeMillis = bufferingTime.get()
        return mutableMapOf<Mustache, String>().apply {
            this[Mustache.INIT_BEFORE_STREAM_OR_AD_REQUEST_MSEC] =
                initBeforeStreamRequest.get().toString()
            this[Mustache.STREAM_OR_AD_INITIAL_BEFFERING_MSEC] =
                initBeforeStreamStart.get().toString()
            // Rounded to the nearest second, so 1500 ms gives 2. The other second values below are
            // truncated, so 1999 ms of content gives 1.
            this[Mustache.BUFFERING_SEC] =
                (bufferingTimeMillis.toDouble() / 1000L).roundToInt().toString()
            this[Mustache.BUFFERING_MSEC] = bufferingTimeMillis.toString()
            this[Mustache.BUFFERING_COUNT] = bufferingCount.get().toString()
            this[Mustache.CONTENT_SEC] = (mainContentTime.get() / 1000L).toString()
            this[Mustache.CLIENT_AD_SEC] = (adTime.get() / 1000L).toString()
            this[Mustache.PAUSE_SEC] = (pausedTime.get() / 1000L).toString()
            this[Mustache.BLACKOUT_SEC] = (blackOutTime.get() / 1000L).toString()
        }
    }

    /**
     * Leaves currentState and lastChangeTimestamp as they are, so pending time still lands in a
     * counter at the next commit.
     */
    private fun resetAll() {
        initBeforeStreamRequest.set(0L)
        initBeforeStreamStart.set(0L)
        bufferingTime.set(0L)
        adTime.set(0L)
        pausedTime.set(0L)
        mainContentTime.set(0L)
        bufferingCount.set(0)
        blackOutTime.set(0L)
        backgroundAppTime.set(0L)
    }

    override fun onBuffering(isBuffering: Boolean) {
        // Counts every call with true, even while already buffering. Ending buffering returns to
        // the remembered state: for example, main content, then buffering, then main content
        // again.
        if (isBuffering) {
            setCurrentTask(TimerState.BUFFERING)
            bufferingCount.incrementAndGet()
        } else {
            setCurrentTask(beforeBufferingState)
        }
    }

    override fun onInitialBuffering() {
        setCurrentTask(TimerState.INIT_BEFORE_STREAM_START)
    }

    override fun onPlayerInitBeforeStreamStart() {
        setCurrentTask(TimerState.INIT_BEFORE_STREAM_START)
    }

    override fun onAdStarted() {
        setCurrentTask(TimerState.AD)
    }

    override fun onPaused() {
        setCurrentTask(TimerState.PAUSED)
    }

    override fun onMainContentStarted() {
        setCurrentTask(TimerState.MAIN_CONTENT)
    }

    override fun onBlackoutStarted() {
        setCurrentTask(TimerState.BLACKOUT)
    }

    override fun onClear() {
        resetAll()
    }

    /**
     * Commits and then clears, so the interval just committed is dropped as well. Later time
     * accrues to the background counter, which getTimerValues doesn't report.
     */
    override fun onGoToBackground() {
        Loggi.d(SUBTAG, "Player is coming to background, stop all timers")
        commitTimer()
        resetAll()
        currentState = TimerState.BACKGROUND
    }

    /**
     * Moves the timestamp without committing, so the time since the last commit is dropped. The
     * state stays unchanged until the next transition.
     */
    override fun onResume() {
        lastChangeTimestamp = System.currentTimeMillis()
    }

    override fun release() {
        Loggi.d(SUBTAG, "Release timers")
        resetAll()
    }

    private fun setCurrentTask(newState: TimerState) {
        commitTimer()
        currentState = newState
    }

    // Adds the time elapsed since the last change to the counter of the current state
    private fun commitTimer() {
        val currentTimestamp = System.currentTimeMillis()
        // A negative gap, as after the clock is set back, counts as zero.
        val passedTime = (currentTimestamp - lastChangeTimestamp).let {
            if (it <= 0) {
                0L
            } else {
                it
            }
        }
        when (currentState) {
            TimerState.INIT_BEFORE_STREAM_REQUEST -> {
                initBeforeStreamRequest.addAndGet(passedTime)
            }

            TimerState.INIT_BEFORE_STREAM_START -> {
                initBeforeStreamStart.addAndGet(passedTime)
            }

            TimerState.BUFFERING -> {
                bufferingTime.addAndGet(passedTime)
            }

            TimerState.AD -> {
                adTime.addAndGet(passedTime)
            }

            TimerState.PAUSED -> {
                pausedTime.addAndGet(passedTime)
            }

            TimerState.MAIN_CONTENT -> {
                mainContentTime.addAndGet(passedTime)
            }

            TimerState.BLACKOUT -> {
                blackOutTime.addAndGet(passedTime)
            }

            TimerState.BACKGROUND -> {
                backgroundAppTime.addAndGet(passedTime)
            }
        }
        lastChangeTimestamp = currentTimestamp
    }

    /**
     * Like onResume, discards the time elapsed since the last commit without changing state.
     */
    override fun onTimeChanged() {
        lastChangeTimestamp = System.currentTimeMillis()
    }
}
