package ru.welsavia.channelone.tv1player.ui

import android.util.Log
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import com.google.android.exoplayer2.ui.StyledPlayerView
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.player.LiveStreamInfoResolver
import ru.welsavia.channelone.tv1player.player.ModernValvoroTVPlayer
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.widget.LiveStreamControlsView
import ru.valvoro.tvis.views.TvisContainerView
import ru.vitrinatv.di_annotations.ValvoroDIViewModel

@ValvoroDIViewModel
class ValvoroTVPlayerViewModel(
    private val trackerManager: StatisticTrackerManager,
    private val videoPlayer: VideoPlayer,
) : ViewModel(), CompletionCallbacks {

    private val _currentProgram: MutableStateFlow<Program> =
        MutableStateFlow(Program.emptyProgram())

    val currentProgram: StateFlow<Program> = _currentProgram

    private data class FragmentViewParams(
        val liveStreamVideoPanel: LiveStreamControlsView,
        val adContainerViewGroup: ViewGroup,
        val tvisContainer: TvisContainerView,
        val videoContainer: StyledPlayerView,
        val playerInitStartTime: Long,
    )

    private data class LivePauseState(
        val realWorldPauseTimestampMs: Long,
        val liveStreamPauseTimestampMs: Long
    )

    private var epgProvider: EpgProvider? = null
    private var liveStreamInfoResolver: LiveStreamInfoResolver? = null
    internal var valvoroTVPlayer: ModernValvoroTVPlayer? = null
    internal val _uiEvents = MutableSharedFlow<PlayerUiEvent>(extraBufferCapacity = 1)
    /**
     * Pre-roll is shown on the first start by default; the catchup pre-roll only after a user
     * selects a program.
     */
    private val _needToShowPreRoll = AtomicBoolean(true)
    private val _needToShowCatchupPreRoll = AtomicBoolean(false)
    private val contentModeManager = ContentModeManager()

    // Player States
    private lateinit var state: StateFlow<ViewModelState>
    private var liveStreamDelayMs: Long = 0L
    private var dvrStartPositionMs: Long? = null
    private var livePauseState: LivePauseState? = null

    // VOD
    internal lateinit var vodPrograms: List<Program>

    fun onTimelineSeek(targetTimestamp: Long) {
        // Any explicit seek invalidates the saved live pause position.
        clearLivePauseState()

        // Seeking forward past the current time can only mean returning to live; in DVR that
        // switches modes, otherwise the seek is dropped.
        if (targetTimestamp > videoPlayer.currentTimestamp) {
            if (contentModeManager.currentMode is ContentMode.Dvr) {
                switchToLive()
                return
            }
        } else {
            // Backward seeks need a known current program; without an EPG provider or program
            // nothing happens.
            val currentProgram = epgProvider?.currentProgram ?: return
            when (val mode = contentModeManager.currentMode) {
                is ContentMode.Live -> {
                    // How far behind the live edge the target lies: current timestamp minus the
                    // stream delay minus the target, all in ms.
                    val delayFromNow =
                        videoPlayer.currentTimestamp - liveStreamDelayMs - targetTimestamp
                    // Seeks further back than the live timeline window cannot be served by the
                    // live stream, so playback moves to DVR starting at the target.
                    if (delayFromNow > playerConfiguration.liveTimelineLengthSec * 1000) {
                        Log.e("ViewModel +++", "--- Seek back is LONG!!!: ${delayFromNow}")
                        dvrStartPositionMs = targetTimestamp
                        switchContentMode(ContentMode.Dvr(currentProgram))
                    } else {
                        val currentPlayerPosInLivePeriodMs = valvoroTVPlayer?.currentPlaybackPosition ?: 0L
                        // Short seeks stay in the live stream and move back from the current
                        // player position by the same distance, clamped at 0. Example: position
                        // 30000 ms, delay 45000 ms gives -15000, so the seek goes to 0.
                        val newSeekTargetInLivePeriodMs =
                            currentPlayerPosInLivePeriodMs - delayFromNow
                        val safePositionMs = maxOf(0L, newSeekTargetInLivePeriodMs)
                        Log.d("ViewModel +++", "--- Seek back is SHORT!!!: ${delayFromNow}. TRY seek from pos $currentPlayerPosInLivePeriodMs to new pos $newSeekTargetInLivePeriodMs and safe pos = $safePositionMs")
                        valvoroTVPlayer?.seekTo(safePositionMs)
                    }
                }
                is ContentMode.Dvr -> {
                    dvrStartPositionMs = targetTimestamp
                    valvoroTVPlayer?.seekToDvr(targetTimestamp)
                }
                is ContentMode.Vod -> {
                    // VOD positions are relative to the program start; the period start is in
                    // seconds, so it is scaled to ms. Example: start 1000 s, target 1003000 ms
                    // gives position 3000 ms. Targets before the start are ignored.
                    val relativePositionMs =
                        targetTimestamp - _currentProgram.value.period.startTime * 1000
                    if (relativePositionMs >= 0) {
                        valvoroTVPlayer?.seekTo(relativePositionMs)
                    }
                }
                else -> {
                    switchToLive()
                }
            }
        }
    }

    // --- Connection to UI Controls ---

    fun switchToLive(isAutoSwitch: Boolean = false) {
        // Automatic switches (end of playlist, unavailable next program) skip the pre-roll;
        // user-triggered switches show it again.
        _needToShowPreRoll.set(!isAutoSwitch)
        vodPrograms = emptyList()
        clearLivePauseState()

        // Already live: only restart the player instead of switching modes.
        if (contentModeManager.currentMode is ContentMode.Live) {
            startPlayer()
            return
        }
        epgProvider?.setCurrentVodProgram(Program.emptyProgram())
        switchContentMode(ContentMode.Live)
    }

    fun startVodPlayback(program: Program, isUserSelection: Boolean) {
        _currentProgram.value = program
        // The program is stored even when VOD is disabled, so the fallback to live still sees the
        // selected program.
        if (!playerConfiguration.isVodEnabled) {
            switchToLive()
            return
        }
        // Only a user-chosen catchup program requests the catchup pre-roll; automatic playlist
        // advances never set it.
        if (isUserSelection) {
            _needToShowCatchupPreRoll.set(true)
        }
        epgProvider?.setCurrentVodProgram(program)
        switchContentMode(ContentMode.Vod(program))
    }

    private fun playNextProgram() {
        val currentProgramId = _currentProgram.value.programId

        val index = vodPrograms.indexOfFirst {
            it.programId == currentProgramId
        }

        // indexOfFirst returns -1 when the current program is not in the list; that case and the
        // last entry both end the playlist.
        if (index == -1 || index + 1 >= vodPrograms.size) {
            // Программа не найдена или это последняя программа
            Log.d("ViewModel +++", "End of playlist or program not found. Switching to live")
            switchToLive(isAutoSwitch = true)
            return
        }

        // Ищем следующую программу с валидной ссылкой
        val nextProgram =
            vodPrograms.subList(index + 1, vodPrograms.size).firstOrNull {
                !it.vod?.balancer.isNullOrEmpty()
            } ?: vodPrograms.last()

        // Обновляем текущую программу перед переключением режима
        _currentProgram.value = nextProgram

        // Проверяем не только VOD, но и возможность перейти на DVR
        val canPlayAsVod = !nextProgram.vod?.balancer.isNullOrEmpty() &&
                nextProgram.vod?.isLiveStream == false &&
                playerConfiguration.isVodEnabled

        val canPlayAsDvr =
            nextProgram.vod?.isLiveStream == true && isDvrEnabled()

        if (canPlayAsVod) {
            Log.d("ViewModel +++", "Playing next VOD program: ${nextProgram.title}")
            startVodPlayback(nextProgram, false)
        } else if (canPlayAsDvr) {
            Log.d("ViewModel +++", "Changing VOD to live program as DVR: ${nextProgram.title}")
            // Program start is in seconds; DVR positions are timestamps in ms.
            dvrStartPositionMs = nextProgram.period.startTime * 1000
            epgProvider?.setCurrentVodProgram(nextProgram)
            switchContentMode(ContentMode.Dvr(nextProgram))
        } else {
            Log.d("ViewModel +++", "Next program not available. Switching to live")
            switchToLive(isAutoSwitch = true)
        }
    }

    internal fun checkVodProgramAvailability() {
        if (contentModeManager.currentMode is ContentMode.Vod) {
            val timeDiff =
                videoPlayer.currentTimestamp.div(1000) - _currentProgram.value.period.startTime
            Log.d("ViewModel +++", "vod program timeDiff: $timeDiff")

            // 24 hours in seconds
            if (timeDiff > 24 * 3600) {
                // tryEmit does not suspend; with one extra buffer slot an event is lost only if
                // the buffer is already full.
                _uiEvents.tryEmit(PlayerUiEvent.CatchupIsUnAvailable)
            }
        }
    }

    // ----

    private fun clearLivePauseState() {
        livePauseState = null
    }

    // --- Info for UI ---

    fun isSeekBarInteractiveEnable(): Boolean {
        val isVodEnabled = playerConfiguration.isVodEnabled
        val isDvrAvailable = isDvrEnabled()
        // Live mode uses the DVR check because seeking back from live may move playback into DVR.
        return when (contentModeManager.currentMode) {
            is ContentMode.Dvr -> {
                isDvrAvailable
            }

            is ContentMode.Vod -> {
                isVodEnabled
            }

            is ContentMode.Live -> {
                isDvrAvailable
            }

            else -> false
        }
    }

    private fun isDvrEnabled(): Boolean {
        val currentProgram = _currentProgram.value
        // DVR needs both the player configuration and the current program to allow it.
        return playerConfiguration.isDvrEnabled && currentProgram.isDvrEnabled
    }


    // Tracking

    fun timeCountsTimeChanged() {
        trackerManager.onTimeChanged()
    }

    // getters

    fun getActualStream(): LiveStreamInfoResolver.MappedStreamInfo? {
        return when (contentModeManager.currentMode) {
            is ContentMode.Dvr -> liveStreamInfoResolver?.getDvrStreamData()
            is ContentMode.Live -> liveStreamInfoResolver?.getLiveStreamData()
            is ContentMode.Vod -> liveStreamInfoResolver?.getVodStreamData()
            // Idle falls back to the live stream data.
            ContentMode.Idle -> liveStreamInfoResolver?.getLiveStreamData()
        }
    }

    override fun onFirstPlayTracked() {}

    override fun onMainVideoPlaybackCompleted() {}

    override fun onStartMainVideo() {}

    companion object
}
