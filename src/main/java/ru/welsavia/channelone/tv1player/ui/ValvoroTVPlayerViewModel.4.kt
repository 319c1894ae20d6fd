package ru.welsavia.channelone.tv1player.ui

import android.util.Log
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ru.welsavia.channelone.tv1player.player.AdEventsListener
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragmentListeners
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerListener
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.listeners.OnBufferingPlayerListener
import ru.welsavia.channelone.tv1player.player.listeners.OnStateChangedListener
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.util.IdHelper
import ru.welsavia.channelone.tv1player.util.StringUtils
import ru.welsavia.channelone.tv1player.util.TimeUtils
import ru.vitrinatv.di_annotations.ValvoroDIViewModel

// Player callbacks, listener setters and ad and error handling of the view model.
// Members used here but declared elsewhere in the class:
//   playerConfiguration, restartPlayer, processError, releasePlayer,
//   switchContentMode, getActualStream
@ValvoroDIViewModel
public class ValvoroTVPlayerViewModel : ViewModel(), CompletionCallbacks {
    /**
     * One buffered slot with DROP_OLDEST keeps emit from suspending when nobody collects; an
     * unconsumed event is replaced by the next one.
     */
    private val _uiEvents =
        MutableSharedFlow<PlayerUiEvent>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    /**
     * SupervisorJob keeps one failed listener call from cancelling the other launched callbacks.
     */
    private val viewModelScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    // --- External Listeners ---
    private var externalListeners = ValvoroTVPlayerFragmentListeners()

    // --- Callbacks method implementations ---
    override fun onMute(mute: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onMute(mute)
        }
    }

    override fun onRecordedBroadcastsClick() {
        // The recorded-broadcasts screen is only requested when VOD is enabled in the
        // configuration; otherwise the click does nothing.
        if (playerConfiguration.isVodEnabled()) {
            viewModelScope.launch(Dispatchers.Main) {
                _uiEvents.emit(PlayerUiEvent.ShowRecordedBroadcasts)
            }
        }
    }

    override fun onWatchFromBeginningClick() {
        when (contentModeManager.getCurrentMode()) {
            is ContentMode.Live -> {
                // Нажата "Смотреть с начала" из LIVE -> переходим в Dvr mode
                val currentProg = epgProvider?.getCurrentProgram()

                // Without a current EPG program there is no start time to rewind to, so the click
                // is ignored.
                if (currentProg==null) return

                val startMillis = TimeUtils.iso8601ToUtcMillis(currentProg.start_dt_iso8601)

                if (startMillis==null) {
                    Log.e(
                        "ViewModel +++",
                        "Cannot watch from beginning, program start time is invalid"
                    )
                    return
                }

                // Stored before switching modes so the DVR player can start at the program's
                // beginning instead of the live edge.
                dvrStartPositionMs = startMillis
                switchContentMode(ContentMode.Dvr(currentProg))
            }
            is ContentMode.Dvr -> {
                // Нажата "Смотреть с начала" из DVR
                // -> Перематываем в DVR на начало программы

                val currentProg = epgProvider?.getCurrentProgram()
                if (currentProg == null) return

                val startMillis = TimeUtils.iso8601ToUtcMillis(currentProg.start_dt_iso8601)
                if (startMillis == null) {
                    Log.e(
                        "ViewModel +++",
                        "Cannot watch from beginning, program start time is invalid"
                    )
                    return
                }

                // Kept in step with the seek so a later rebuild of the DVR player starts from the
                // same position.
                dvrStartPositionMs = startMillis
                valvoroTVPlayer?.seekToDvr(startMillis)
            }

            is ContentMode.Vod -> {
                // VOD content has its own timeline starting at zero, so no EPG lookup is needed.
                valvoroTVPlayer?.seekTo(0)
            }
        }
    }

    override fun onFirstPlayOrAdTracked() {
        _isFirstStart.set(false)
    }

    override fun onTimeLineChanged(
        timestamp: Long,
        timeZoneCorrection: Long
    ) {
        lastKnownPlayerTimestamp = timestamp
        // Delay is the player's current timestamp minus the timeline position, e.g. 1,000,000 ms
        // now and 990,000 ms reported gives a delay of 10,000 ms.
        liveStreamDelayMs = videoPlayer.getCurrentTimestamp() - timestamp
        viewModelScope.launch(Dispatchers.Main) {
            onTimeLineChangedUpdate(
                currentTimestampMs = timestamp,
                currentTimezoneCorrectionSeconds = timeZoneCorrection,
                valvoroTVPlayerViewModel = this@ValvoroTVPlayerViewModel
            )
        }
    }

    override fun onMainVideoPlaybackError() {
        Log.e("ViewModel +++", "VM_CompletionCallbacks, onMainVideoPlaybackError")

        // The error path is taken only when a stream exists and its URL queue is present but
        // empty; a null stream or null queue falls through to restartPlayer(true) below.
        getActualStream()?.let { actualStreamInfo ->
            actualStreamInfo.urlsQueue?.let { queue ->
                if (queue.isEmpty()) {
                    val code = IdHelper.generateErrorCode()
                    val nameErrorType = ErrorId.LS
                    val errorAnalytics = StringUtils.createErrorTitle(nameErrorType)

                    valvoroTVPlayer?.trackMainContentError(
                        errorAnalytics,
                        code,
                        nameErrorType
                    )

                    // Only live playback reports the failure to the external listener and runs
                    // processError; in DVR or VOD mode the user is told catch-up is unavailable
                    // instead.
                    if (contentModeManager.getCurrentMode() is ContentMode.Live) {
                        viewModelScope.launch(Dispatchers.Main) {
                            externalListeners.valvoroTVPlayerListener.onErrorValvoroTVPlayer(
                                "Main Video Playback ErrorType",
                                VideoPlayer.ErrorCode.MAIN_VIDEO
                            )
                        }
                        processError(ErrorId.LS, code)

                    } else {
                        viewModelScope.launch(Dispatchers.Main) {
                            _uiEvents.emit(PlayerUiEvent.CatchupIsUnAvailable)
                        }
                    }
                    // Runs after the error branch in every mode, so the player is released and
                    // restartPlayer is never reached once the URL queue is exhausted.
                    releasePlayer()
                    return
                }
            }
        }

        // A non-empty queue means another URL can still be tried, so playback is restarted rather
        // than failed.
        restartPlayer(true)
    }

    override fun onAdStarted() {
        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onAdvertValvoroTVPlayer(true)
        }
    }

    override fun onAdPaused() {
        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onPausedAdvertValvoroTVPlayer()

        }
    }

    override fun onAdCompleted() {
        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onAdvertValvoroTVPlayer(false)
        }
    }

    override fun onAdError(adType: AdType) {
        // The when is exhaustive over AdType, so adding an ad type requires a message here.
        val errorMessage =
            when (adType) {
                AdType.PREROLL -> "PreRollError"
                AdType.CATCHUP_PREROLL -> "CatchUpPreRollError"
                AdType.MIDROLL -> "MidRollError"
                AdType.CATCHUP_MIDROLL -> "CatchUpMidRollError"
                AdType.PAUSEROLL -> "PauseRollError"
                AdType.CATCHUP_PAUSEROLL -> "CatchUpPauseRollError"
            }

        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onErrorValvoroTVPlayer(
                errorMessage,
                VideoPlayer.ErrorCode.ADVERT
            )
        }
    }

    override fun onTryToShowPreRoll() {
        Log.d("ViewModel +++", "onTryToShowPreRoll")
        // Cleared once a pre-roll has been attempted, whatever its outcome, so it is not tried
        // again.
        _needToShowPreRoll.set(false)
    }

    override fun onTryToShowCatchupPreRoll() {
        Log.d("ViewModel +++", "onTryToShowCatchupPreRoll")
        _needToShowCatchupPreRoll.set(false)
    }

    // --- External Listener Setters ---
    fun setExternalValvoroTVPlayerListener(listener: ValvoroTVPlayerListener) {
        // Listeners are held in an immutable holder replaced by copy, so each setter changes only
        // its own field.
        externalListeners = externalListeners.copy(valvoroTVPlayerListener = listener)
    }

    fun setExternalBufferingPlayerListener(listener: OnBufferingPlayerListener?) {
        externalListeners = externalListeners.copy(onBufferingPlayerListener = listener)
    }

    fun setExternalAdEventsListener(listener: AdEventsListener) {
        externalListeners = externalListeners.copy(adEventsListener = listener)
        // Also forwarded to the current player, if one exists, so the new listener takes effect
        // without recreating it.
        valvoroTVPlayer?.setAdEventsListener(listener)
    }

    fun setExternalPlayerStateListener(listener: OnStateChangedListener?) {
        externalListeners = externalListeners.copy(onStateChangedListener = listener)
    }
}
