/*
 * Keeps a video control panel in step with a player and passes panel clicks and player events on
 * to a host-supplied Callbacks listener. At construction it attaches an actions listener to the
 * panel and subscribes on the main thread to the player state, subtitle, volume, metadata and
 * error buses. Each player state switches the panel display, and coroutine jobs auto-hide the
 * panel while playing and, for VOD, poll position once per second. Call start() before the player
 * reaches PREPARED, because PREPARED reads the saved position and the autoplay flag, and callbacks
 * stay unset until start().
 */
package ru.welsavia.channelone.tv1player.player

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.welsavia.channelone.tv1player.ui.VideoPlayer
import ru.welsavia.channelone.tv1player.util.Logger
import ru.welsavia.channelone.tv1player.util.MetadataStateBus
import ru.welsavia.channelone.tv1player.util.PlaybackPosition
import ru.welsavia.channelone.tv1player.util.PlayerErrorStateBus
import ru.welsavia.channelone.tv1player.util.PlayerStateBus
import ru.welsavia.channelone.tv1player.util.PlayerSubtitleStateBus
import ru.welsavia.channelone.tv1player.util.VolumeStateBus
import ru.welsavia.channelone.tv1player.util.collectOnMain

/**
 * Allows the bare 100 and 1000 literals used in seek math and polling.
 */
@Suppress("MagicNumber")
class VideoPanelPresenter(
    internal val mVideoPanel: VideoPanel,
    internal val mVideoPlayer: VideoPlayer,
    private val logger: Logger,
    private val coroutineScope: CoroutineScope
) {

    /**
     * Null until start(); setCallbacks then puts the no-op listener in place of a null argument,
     * so after start() every callback call reaches some listener.
     */
    private var mCallbacks: Callbacks? = null
    /**
     * Applied with seekTo on PREPARED unless isEmpty() reports it as empty.
     */
    private var mPlaybackPosition = PlaybackPosition.emptyPlaybackPosition
    /**
     * On PREPARED, true requests STARTED and false requests PAUSED and fires onPauseAfterStart.
     */
    private var mAutoPlayback = true
    /**
     * Holds the only pending hide-panel job; startPanelTimer cancels the old one before launching
     * a new one.
     */
    private var mHidePanelTimer: Job? = null
    /**
     * Last state handled from PlayerStateBus; lets STARTED tell a resume after PAUSED from a fresh
     * start.
     */
    private var previousState: VideoPlayer.State? = null
    /**
     * While true, both interaction handlers show the seek state and return before any timer or
     * state logic.
     */
    private var mSeekInProgress = false
    /**
     * VOD position-polling loop; cancelled on a non-VOD fresh start, on STOPPED, and when a seek
     * interaction begins.
     */
    private var seekBarJob: Job? = null
    /**
     * No-op listener that stands in when start() receives null.
     */
    private val emptyCallbacksListener = object : Callbacks {
        override fun onError(ex: Exception) = Unit
        override fun onTimeLineChanged(timestamp: Long) = Unit
        override fun onPlayClick() = Unit
        override fun onPauseClick() = Unit
        override fun onQualityClick() = Unit
        override fun onSubtitlesClick() = Unit
        override fun onStop() = Unit
        override fun onStopClick() = Unit
        override fun showQualityControl() = Unit
        override fun onMute(mute: Boolean) = Unit
        override fun onPauseAfterStart() = Unit
        override fun updateMuteState(mute: Boolean) = Unit
        override fun onStart() = Unit
        override fun updateSkipTime(currentMillis: Int, fullTime: Int) = Unit
        override fun onInitBufferingStart() = Unit
        override fun onInitBufferingEnd() = Unit
        override fun onRecordedBroadcastsClick() = Unit
        override fun onWatchFromBeginningClick() = Unit
    }

    /**
     * Offset in milliseconds added to the player position when building VOD timeline timestamps.
     */
    private var vodBaseTimestamp = 0L

    /**
     * Host-side receiver of panel clicks and player lifecycle events relayed by this presenter.
     */
    interface Callbacks {
        fun onTimeLineChanged(timestamp: Long)

        fun onPlayClick()

        fun onPauseClick()

        fun onQualityClick()

        fun onSubtitlesClick()

        fun onStop()

        fun onStopClick()

        fun showQualityControl()

        fun onMute(mute: Boolean)

        fun updateMuteState(mute: Boolean)

        fun onPauseAfterStart()

        fun onStart()

        fun onError(ex: Exception)

        fun updateSkipTime(currentMillis: Int, fullTime: Int)

        fun onInitBufferingStart()

        fun onInitBufferingEnd()

        fun onRecordedBroadcastsClick()

        fun onWatchFromBeginningClick()
    }

    /**
     * Inner class so the panel's UI actions can read and change the presenter's timers, flags and
     * player.
     */
    inner class VideoPanelActionsListener : VideoPanel.Actions {
        /**
         * Recorded when a touch begins; on release it picks the short 1000 ms hide delay when the
         * panel was already visible.
         */
        private var startInteractionWithVisiblePanel = false

        override fun onPlayClick() {
            mCallbacks?.onPlayClick()
        }

        override fun onPauseClick() {
            mCallbacks?.onPauseClick()

            // Builds a copy of the current content type with state PAUSED, so the kind of content
            // is kept.
            mVideoPlayer.contentType
                .copyWithState(VideoPlayer.State.PAUSED)
                .run { mVideoPlayer.setState(this) }
        }

        override fun onStopClick() {
            mCallbacks?.onStopClick()

            mVideoPlayer.contentType
                .copyWithState(VideoPlayer.State.STOPPED)
                .run { mVideoPlayer.setState(this) }
        }

        override fun onQualityClick() {
            mCallbacks?.onQualityClick()
            // Fires both quality callbacks, in this order.
            mCallbacks?.showQualityControl()
        }

        override fun onSubtitlesClick() {
            mCallbacks?.onSubtitlesClick()
            mVideoPlayer.selectNextSubtitle()
        }

        override fun onStartInteractionWithPanel() {
            // Recorded before any display change, so it reflects visibility from before this
            // touch.
            startInteractionWithVisiblePanel = mVideoPanel.isVisible()

            // Cancels auto-hide so the panel stays up while being touched.
            stopPanelTimer()

            if (mSeekInProgress) {
                mVideoPanel.showSeekState()
                return
            }

            when (mVideoPlayer.currentState) {
                VideoPlayer.State.STARTED -> {
                    // While buffering, the panel is left unchanged.
                    if (!mVideoPlayer.isBufferingActive()) {
                        mVideoPanel.showPlayState()
                    }
                }

                VideoPlayer.State.PAUSED -> {
                    if (!mVideoPlayer.isBufferingActive()) {
                        mVideoPanel.showPauseState()
                    }
                }

                VideoPlayer.State.STOPPED -> {
                    mVideoPanel.showStopState()

                }
                else -> Unit
            }
        }

        override fun onStopInteractionWithPanel(click: Boolean) {
            if (mSeekInProgress) {
                mVideoPanel.showSeekState()
                return
            }

            // Only a playing, non-buffering player re-arms the hide timer; when paused or stopped
            // the panel stays up.
            if (mVideoPlayer.currentState == VideoPlayer.State.STARTED) {
                if (!mVideoPlayer.isBufferingActive()) {
                    // A click on an already visible panel hides it after 1000 ms; any other
                    // release shows play state and hides after 3000 ms.
                    if (startInteractionWithVisiblePanel && click) {
                        startPanelTimer(DELAY_TO_HIDE_VIDEO_PANEL)
                    } else {
                        mVideoPanel.showPlayState()
                        startPanelTimer(DELAY_TOO_FAST_START_INTERACTION_WITH_VIDEO_PANEL)
                    }
                }
            }
        }

        override fun onContinueInteractionWithPanel() {
            // Re-arms the 3000 ms timer only when the panel is on screen.
            if (mVideoPanel.isVisible()) {
                startPanelTimer(DELAY_TOO_FAST_START_INTERACTION_WITH_VIDEO_PANEL)
            }
        }

        override fun onRecordedBroadcastsClick() {
            mCallbacks?.onRecordedBroadcastsClick()
        }

        override fun onWatchFromBeginningClick() {
            mCallbacks?.onWatchFromBeginningClick()
        }

        override fun onSeekTo(progress: Int) {
            // Progress is a percentage of duration: with a duration of 600000 and progress 25,
            // this gives 600000 * 25 / 100 = 150000 ms.
            val positionMillis = mVideoPlayer.duration * progress / 100
            mVideoPlayer.seekTo(positionMillis)
        }

        override fun onStartTrackingTouch() {
            stopPanelTimer()
        }

        override fun onStopTrackingTouch() {
            // After dragging ends, the panel hides 3000 ms later if playback is still running.
            startPanelTimer(DELAY_TO_HIDE_VIDEO_PANEL_LONG)
        }

        override fun onStartSeekInteraction() {
            // Stops VOD polling; only a later fresh STARTED restarts it.
            seekBarJob?.cancel()
        }
    }

    init {

        mVideoPanel.onActionsListenerChanged(VideoPanelActionsListener())

        // Drives the panel from each player state change.
        PlayerStateBus.playerState.collectOnMain(coroutineScope) { newState ->
            when (newState) {
                is PlayerState.PlayerStateChanged -> {
                    val state = newState.contentType.state
                    logger.d(TAG, "--- new State received: ${state::class.java.simpleName}")

                    when (state) {
                        is VideoPlayer.State.PREPARING -> {
                            logger.d(TAG, "onPreparing()")

                            mVideoPanel.showLoading()
                            mCallbacks?.onInitBufferingStart()
                        }

                        is VideoPlayer.State.PREPARED -> {
                            logger.d(TAG, "onPrepared()")

                            mVideoPanel.hideLoading()
                            mCallbacks?.onInitBufferingEnd()

                            if (!mPlaybackPosition.isEmpty()) {
                                // Seeks to the saved position before playback is requested.
                                mVideoPlayer.seekTo(mPlaybackPosition)
                            }

                            // do not start playback here for advertisement
                            if (mVideoPlayer.contentType is VideoPlayer.ContentType.ADVERT) {
                                // Returns from the collector lambda, so previousState is not
                                // updated for this PREPARED event.
                                return@collectOnMain
                            }

                            if (mAutoPlayback) {
                                mVideoPlayer.setState(mVideoPlayer.contentType.copyWithState(VideoPlayer.State.STARTED))
                            } else {
                                // Cancels auto-hide so the panel stays visible while the player
                                // starts paused.
                                stopPanelTimer()
                                mVideoPlayer.setState(mVideoPlayer.contentType.copyWithState(VideoPlayer.State.PAUSED))
                                mCallbacks?.onPauseAfterStart()
                            }
                        }

                        is VideoPlayer.State.STARTED -> {
                            logger.d(TAG, "State -> STARTED")

                            mVideoPanel.showPlayState()
                            startPanelTimer(DELAY_TO_HIDE_VIDEO_PANEL_LONG)

                            // Any previous state other than PAUSED, for example PREPARED, counts
                            // as fresh, so onStart fires and polling restarts; PAUSED to STARTED
                            // only logs.
                            if (previousState !is VideoPlayer.State.PAUSED) {
                                logger.d(TAG, "STARTED (fresh playback)")

                                // Only VOD gets the polling loop; other content cancels a leftover
                                // one.
                                if (newState.contentType is VideoPlayer.ContentType.VOD) {
                                    startSeekbarUpdate()
                                } else {
                                    seekBarJob?.cancel()
                                }

                                mCallbacks?.onStart()
                            } else {
                                logger.d(TAG, "RESUME from pause")
                            }
                        }

                        is VideoPlayer.State.PAUSED -> {
                            logger.d(TAG, "State -> PAUSED")

                            mVideoPanel.showPauseState()
                            stopPanelTimer()
                        }


                        is VideoPlayer.State.STOPPED -> {
                            logger.d(TAG, "State -> STOPPED")

                            // Releases the panel and stops both jobs before notifying the host.
                            mVideoPanel.release()
                            stopPanelTimer()
                            seekBarJob?.cancel()
                            mCallbacks?.onStop()
                        }

                        is VideoPlayer.State.NULL,
                        is VideoPlayer.State.ENDED -> {
                            logger.d(TAG, "State -> NULL or ENDED. Hide all")

                            mVideoPanel.showEmptyState()
                        }
                        else -> Unit
                    }

                    // Stored after every handled change except the advert PREPARED early return.
                    previousState = state
                }
                else -> Unit
            }
        }

        PlayerSubtitleStateBus.playerSubtitleState.collectOnMain(coroutineScope) { newState ->
            when (newState) {
                is PlayerSubtitleState.AvailableSubtitlesChanged -> {
                    logger.d(TAG, "AvailableSubtitlesChanged")

                    // The subtitles control is enabled only for a non-empty subtitle list.
                    mVideoPanel.hasSubtitles(newState.subtitles.isNotEmpty())
                }

                is PlayerSubtitleState.SubtitleChanged -> {
                    logger.d(TAG, "SubtitleChanged, sub = ${newState.subtitle}")

                    mVideoPanel.setSubtitle(newState.subtitle)
                }

                is PlayerSubtitleState.Empty -> {
                    /* nothing */
                }
            }
        }

        VolumeStateBus.volumeState.collectOnMain(coroutineScope) { newState ->
            when (newState) {
                is VolumeState.VolumeChanged -> {
                    logger.d(TAG, "VolumeChanged, soundEnabled = ${newState.isSoundEnabled}")

                    mVideoPanel.showMuteState(newState.isSoundEnabled)
                    // The panel receives soundEnabled, while the callback receives its inverse as
                    // the mute flag.
                    mCallbacks?.onMute(!newState.isSoundEnabled)
                }
                else -> Unit
            }
        }

        MetadataStateBus.metadataState.collectOnMain(coroutineScope) { newState ->
            when (newState) {
                is MetadataState.MetadataChanged -> {
                    Log.d(TAG, "onTimeLineChanged() timestamp: ${newState.timestamp}")

                    // startSeekbarUpdate posts its own MetadataChanged to this bus, and this check
                    // keeps VOD timestamps from reaching the callback twice.
                    if (mVideoPlayer.contentType !is VideoPlayer.ContentType.VOD) {
                        // for VOD the timeline is reported by startSeekbarUpdate()
                        mCallbacks?.onTimeLineChanged(newState.timestamp)
                    }
                }
                else -> Unit
            }
        }

        PlayerErrorStateBus.playerErrorState.collectOnMain(coroutineScope) {
            when (it) {
                is PlayerErrorState.Error -> {
                    logger.d(TAG, "video player error")

                    // Errors are only forwarded; the panel is not changed here.
                    mCallbacks?.onError(it.ex)
                }
                else -> Unit
            }
        }
    }

    /**
     * Stores position, autoplay and listener for the next PREPARED, then shows the panel empty.
     */
    fun start(playbackPosition: PlaybackPosition, autoPlayback: Boolean, listener: Callbacks?) {
        mPlaybackPosition = playbackPosition
        mAutoPlayback = autoPlayback
        setCallbacks(listener)

        mVideoPanel.show()
        mVideoPanel.showEmptyState()
    }

    /**
     * Requests PAUSED for the current content and cancels auto-hide so the panel stays up.
     */
    fun pause() {
        val currentType = mVideoPlayer.contentType
        val newType = currentType.copyWithState(VideoPlayer.State.PAUSED)

        mVideoPlayer.setState(newType)

        stopPanelTimer()
    }

    /**
     * Hides and disables the panel and mutes the player; show() undoes all three.
     */
    fun hide() {
        mVideoPanel.gone()
        mVideoPanel.disable()
        mVideoPlayer.muteVolume()
    }

    fun show() {
        mVideoPanel.enable()
        mVideoPanel.show()
        // Mirrors onStartInteractionWithPanel, but shows loading instead of leaving the panel
        // alone while buffering.
        when (mVideoPlayer.currentState) {
            VideoPlayer.State.STARTED -> {
                if (mVideoPlayer.isBufferingActive()) {
                    mVideoPanel.showLoading()
                } else {
                    mVideoPanel.showPlayState()
                }
            }

            VideoPlayer.State.PAUSED -> {
                if (mVideoPlayer.isBufferingActive()) {
                    mVideoPanel.showLoading()
                } else {
                    mVideoPanel.showPauseState()
                }
            }
            VideoPlayer.State.STOPPED -> {
                mVideoPanel.showStopState()
            }
            else -> Unit
        }
        // The timer hides the panel only if playback is still STARTED when it expires.
        startPanelTimer(DELAY_TO_HIDE_VIDEO_PANEL_LONG)
        mVideoPlayer.restoreVolume()
    }

    private fun setCallbacks(listener: Callbacks?) {
        mCallbacks = listener ?: emptyCallbacksListener
    }

    /**
    @param delayTime delay time in millisec
     */
    private fun startPanelTimer(delayTime: Long) {
        mHidePanelTimer?.cancel()
        // Runs on Main because it touches the panel; cancelling through stopPanelTimer keeps the
        // panel up.
        mHidePanelTimer = coroutineScope.launch(Dispatchers.Main) {
            delay(delayTime)
            // Checked when the delay expires, not when the timer is armed.
            if (mVideoPlayer.currentState == VideoPlayer.State.STARTED) {
                mVideoPanel.hide()
            }
        }
    }

    private fun startSeekbarUpdate() {
        seekBarJob?.cancel()
        seekBarJob = coroutineScope.launch(Dispatchers.Main) {
            while (true) {
                val fullTime = mVideoPlayer.duration
                val currentMillis = mVideoPlayer.currentPosition

                // With a base of 1600000 ms and a position of 5000 ms, the timestamp is 1605000.
                val newTimestamp = vodBaseTimestamp + currentMillis
                mCallbacks?.onTimeLineChanged(newTimestamp)
                // Also published on the metadata bus; the metadata collector skips VOD, so the
                // callback is not called again.
                MetadataStateBus.postMetadataState(MetadataState.MetadataChanged(newTimestamp))

                // Skips the progress calculation when the duration is unknown or zero, avoiding
                // division by zero.
                if (fullTime > 0L) {

                    val progress = (100 * currentMillis / fullTime).toInt()

                    logger.d(
                        TAG,
                        "startSeekbarUpdate() currentPosition: $currentMillis duration: $fullTime progress: $progress"
                    )
                }
                // The loop runs until seekBarJob is cancelled.
                delay(1000)
            }
        }
    }

    private fun stopPanelTimer() {
        mHidePanelTimer?.cancel()
    }

    fun setBaseTimestamp(baseTimestamp: Long) {
        // Converts seconds to milliseconds, so 1600 becomes 1600000.
        vodBaseTimestamp = baseTimestamp * 1000
    }

    companion object {
        /**
         * Hide delay after a click on a panel that was already visible.
         */
        private const val DELAY_TO_HIDE_VIDEO_PANEL = 1000L
        /**
         * Hide delay after playback starts, after show() and after a seek drag.
         */
        private const val DELAY_TO_HIDE_VIDEO_PANEL_LONG = 3000L

        /**
         * Hide delay after other interactions or continued interaction.
         */
        private const val DELAY_TOO_FAST_START_INTERACTION_WITH_VIDEO_PANEL = 3000L

        private const val TAG = "VideoPanelPresenter"
    }
}
