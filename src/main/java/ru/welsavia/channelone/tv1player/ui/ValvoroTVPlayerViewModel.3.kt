package ru.welsavia.channelone.tv1player.ui

import android.util.Log
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ru.welsavia.channelone.tv1player.player.ModernValvoroTVPlayer
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.TimeUtils
import ru.vitrinatv.di_annotations.ValvoroDIViewModel

@ValvoroDIViewModel
class ValvoroTVPlayerViewModel : ViewModel(),
    CompletionCallbacks {

    companion object {
        private const val TAG = "ViewModel +++"
    }

    /**
     * No replay buffer is set, so emit suspends until every current collector has received the
     * event, and events sent while nothing collects are dropped.
     */
    private val _uiEvents = MutableSharedFlow<PlayerUiEvent>()

    internal var valvoroTVPlayer: ModernValvoroTVPlayer? = null

    private var livePauseState: LivePauseState? = null
    override fun showQualityControl() {
        // Nothing is emitted while no player is attached.
        val safePlayer = valvoroTVPlayer ?: return
        val qualityList = videoPlayer.getAvailableVideoProperties()
        val currentQuality = safePlayer.quality

        // Emission runs in viewModelScope, so an emit that is suspended waiting for a collector is
        // cancelled once the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.Main) {
            _uiEvents.emit(
                PlayerUiEvent.ShowQualityDialog(
                    qualityList,
                    currentQuality
                )
            )
        }
    }

    override fun onBlackoutStart(isNeedDefaultBlackoutMessage: Boolean) {
        viewModelScope.launch {
            _uiEvents.emit(PlayerUiEvent.BlackoutStart(isNeedDefaultBlackoutMessage))
        }
    }

    override fun onBlackoutFinish(isNeedHideBlackoutMessage: Boolean) {
        viewModelScope.launch {
            _uiEvents.emit(PlayerUiEvent.BlackoutFinish(isNeedHideBlackoutMessage))
        }
    }

    override fun onStreamPlayerEnabled() {
        Loggi.d(TAG, "VM_CompletionCallbacks, onStreamPlayerEnabled")
        viewModelScope.launch {
            _uiEvents.emit(PlayerUiEvent.EnableStreamPlayerUi)
        }
    }

    override fun onStreamPlayerDisabled(showProgressBar: Boolean) {
        Loggi.d(TAG, "VM_CompletionCallbacks, onStreamPlayerDisabled, showProgress = $showProgressBar")
        viewModelScope.launch {
            _uiEvents.emit(PlayerUiEvent.DisableStreamPlayerUi(showProgressBar))
        }
    }

    override fun onPlayClick() {
        checkVodProgramAvailability()

        // Only a pause taken in Live mode leads to the choice between the live edge and DVR; other
        // resumes skip straight to clearing state and notifying listeners.
        if (livePauseState != null) {
            // Расчет времени на реальных часах устройства во время всей паузы:
            val realWorldPauseTimeDurationFinishedMs =
                videoPlayer.getCurrentTimestamp() - livePauseState!!.realWorldPauseTimestampMs
            // Если пауза была длиннее таймаута и DVR включен - нужно переключать контент на DVR.
            // Для получения такого времени существует специальный таймаут в конфигурации плеера:
            val dvrTimeout = getPlayerConfiguration().dvrFromPauseTimeoutSec
            // Resumes from the live edge by rebuilding the player when no DVR timeout is
            // configured, DVR is off, or the pause was no longer than the timeout. The timeout is
            // in seconds and the pause in milliseconds, so 30 s allows a pause of up to 30000 ms.
            if (dvrTimeout == null || !isDvrEnabled() ||
                realWorldPauseTimeDurationFinishedMs <= dvrTimeout * 1000
            ) {
                releasePlayer()
                createPlayer()
                startPlayer(true)
            } else {

                // Start DVR from the stream position where the pause was pressed instead of Live
                Log.w(TAG, "---- Long pause ${getPlayerConfiguration().liveTimelineLengthSec} (${realWorldPauseTimeDurationFinishedMs} msec) in Live, switching to DVR! liveStreamPauseTime = ${
                    TimeUtils.formatTimestampToString(
                        livePauseState!!.liveStreamPauseTimestampMs
                    )

                }")
                // Playback on DVR starts from the stream time at which pause was pressed, not the
                // wall-clock time, so the viewer continues from the frame they left.
                dvrStartPositionMs =
                    livePauseState!!.liveStreamPauseTimestampMs // так как это старое время видео

                // Выбрать текущую программу из EPG и переключить на DVR
                val program = epgProvider?.getCurrentProgram()
                // Without a current EPG program there is no DVR switch, yet the DVR start position
                // has already been set.
                if (program != null) {
                    switchContentMode(ContentMode.Dvr(program))
                }
            }
        }
        // Pause state is cleared on every play click, so a second play click never repeats the DVR
        // decision.
        clearLivePauseState()

        // External listeners are called on the main thread after the internal resume logic has
        // run.
        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onPlayClick()
        }
    }

    override fun onPauseClick() {
        // Pause state is recorded only in Live mode; pausing in other modes leaves livePauseState
        // unchanged.
        if (contentModeManager.currentMode is ContentMode.Live) {
            // remember the exact point in STREAM timeline where the pause was pressed. It may be differ from the video.currentPosition!!!
            // this will be used to switch from Pause.Live to Pause.DVR if the paused has reached the maximum timeout
            val currentTimestamp = videoPlayer.getCurrentTimestamp()

            // Two timestamps are kept because the stream runs behind the device clock by
            // liveStreamDelayMs. For example, a timestamp of 100000 with a 20000 ms delay stores
            // 80000 as the stream position.
            livePauseState = LivePauseState(
                realWorldPauseTimestampMs = currentTimestamp,
                liveStreamPauseTimestampMs = currentTimestamp - liveStreamDelayMs
            )

            Log.e(TAG, "---- Paused in Live, livePauseState = $livePauseState")
            Log.e(
                TAG,
                "---- Paused in Live, realWorldPauseTimestampMs = ${TimeUtils.formatTimestampToString(livePauseState!!.realWorldPauseTimestampMs)}"
            )
            Log.e(
                TAG,
                "---- Paused in Live, liveStreamPauseTimestampMs = ${TimeUtils.formatTimestampToString(livePauseState!!.liveStreamPauseTimestampMs)}"
            )
            Log.e(
                TAG,
                "---- Paused in Live, diff msec = ${livePauseState!!.realWorldPauseTimestampMs - livePauseState!!.liveStreamPauseTimestampMs}"
            )
        }

        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onPauseClick()
        }
    }
    override fun onStopClick() {
        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onStopClick()
        }
    }

    override fun onQualityClick() {
        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onQualityClick()
        }
    }

    override fun onSubtitlesClick() {
        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onSubtitlesButtonClick()
        }
    }
}
