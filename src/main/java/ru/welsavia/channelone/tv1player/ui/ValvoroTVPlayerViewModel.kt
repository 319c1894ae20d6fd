/*
 * Coordinates playback of one channel across live, DVR (catch-up) and VOD modes. The flow starts
 * in getConfiguration, which decodes a VLight token and loads the remote config. It then fetches
 * orbit and stream info through StreamInfoProvider and builds a ModernValvoroTVPlayer on the
 * fragment's views. Player callbacks arrive through CompletionCallbacks and are passed on as
 * PlayerUiEvent emissions, ViewModelState changes, tracker updates and calls to the host's
 * listeners. The current ContentMode in contentModeManager decides which resolved stream
 * getActualStream returns and which start path switchContentMode takes. The required call order is
 * setupConfiguration before anything that reads playerConfiguration, and onFragmentViewsReady
 * before any player can be built.
 */
package ru.welsavia.channelone.tv1player.ui

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import com.google.android.exoplayer2.ui.StyledPlayerView
import java.net.CookieHandler
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay
import ru.valvoro.tvis.views.TvisContainerView
import ru.vitrinatv.di_annotations.ValvoroDIViewModel
import ru.welsavia.channelone.tv1player.ad.AdClickListener
import ru.welsavia.channelone.tv1player.api.OrbitInfoProvider
import ru.welsavia.channelone.tv1player.api.RetrofitOkHttpClient
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.api.StreamInfoProvider
import ru.welsavia.channelone.tv1player.api.entries.JsonRpcResult
import ru.welsavia.channelone.tv1player.api.entries.RemoteConfig
import ru.welsavia.channelone.tv1player.api.entries.VLightConfig
import ru.welsavia.channelone.tv1player.api.model.LiveStreamApiDataSource
import ru.welsavia.channelone.tv1player.api.model.LiveStreamResult
import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData
import ru.welsavia.channelone.tv1player.cast.ChromeCastStreamListener
import ru.welsavia.channelone.tv1player.entities.DrmInfo
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.epg.EpgApiListener
import ru.welsavia.channelone.tv1player.epg.EpgListener
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.InternalEpgListener
import ru.welsavia.channelone.tv1player.epg.model.EpgInitialData
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.exceptions.EmptyUrlsQueueException
import ru.welsavia.channelone.tv1player.exceptions.StreamException
import ru.welsavia.channelone.tv1player.player.AdEventsListener
import ru.welsavia.channelone.tv1player.player.CatchUpPositionManager
import ru.welsavia.channelone.tv1player.player.ConfigurationMapper
import ru.welsavia.channelone.tv1player.player.LiveStreamInfoResolver
import ru.welsavia.channelone.tv1player.player.ModernValvoroTVPlayer
import ru.welsavia.channelone.tv1player.player.OnChromeCastStateChangedListener
import ru.welsavia.channelone.tv1player.player.PlayerBufferingState
import ru.welsavia.channelone.tv1player.player.PlayerConfiguration
import ru.welsavia.channelone.tv1player.player.PlayerDataSourceMapper
import ru.welsavia.channelone.tv1player.player.PlayerQualityState
import ru.welsavia.channelone.tv1player.player.PlayerState
import ru.welsavia.channelone.tv1player.player.PlayerSubtitleState
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerErrorHandler
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragmentListeners
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerListener
import ru.welsavia.channelone.tv1player.player.ValvoroTvPlayerLifecycleBehaviour
import ru.welsavia.channelone.tv1player.player.VideoPanelPresenter
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.listeners.OnBufferingPlayerListener
import ru.welsavia.channelone.tv1player.player.listeners.OnFetchAvailableQualitiesListener
import ru.welsavia.channelone.tv1player.player.listeners.OnStateChangedListener
import ru.welsavia.channelone.tv1player.player.listeners.OnSubtitlesAvailableListener
import ru.welsavia.channelone.tv1player.player.model.AdPlayerSettings
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.GeoInfo
import ru.welsavia.channelone.tv1player.player.model.OrbitDependentlyDataSource
import ru.welsavia.channelone.tv1player.player.model.OrbitInfo
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.player.model.mapper.GeoInfoMapper
import ru.welsavia.channelone.tv1player.player.model.mapper.OrbitDependentlyDataSourceMapper
import ru.welsavia.channelone.tv1player.providers.SocdemProvider
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheUtils
import ru.welsavia.channelone.tv1player.ui.VideoPlayer.ContentType
import ru.welsavia.channelone.tv1player.ui.VideoPlayer.State
import ru.welsavia.channelone.tv1player.util.ConfigParser
import ru.welsavia.channelone.tv1player.util.ConfigParser.ParserResult
import ru.welsavia.channelone.tv1player.util.DefaultValues
import ru.welsavia.channelone.tv1player.util.DrmUtils
import ru.welsavia.channelone.tv1player.util.GaidProvider
import ru.welsavia.channelone.tv1player.util.IdHelper
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.PlayerBufferingStateBus
import ru.welsavia.channelone.tv1player.util.PlayerQualityStateBus
import ru.welsavia.channelone.tv1player.util.PlayerStateBus
import ru.welsavia.channelone.tv1player.util.PlayerSubtitleStateBus
import ru.welsavia.channelone.tv1player.util.PreferencesHelper
import ru.welsavia.channelone.tv1player.util.QualityUtils
import ru.welsavia.channelone.tv1player.util.StringUtils
import ru.welsavia.channelone.tv1player.util.TimeUtils
import ru.welsavia.channelone.tv1player.util.UrlModifier
import ru.welsavia.channelone.tv1player.util.VLightUtils
import ru.welsavia.channelone.tv1player.util.collectOnMain
import ru.welsavia.channelone.tv1player.widget.LiveStreamControlsView

/**
 * Acts as the player's CompletionCallbacks and as the owner of every background job that feeds it.
 * It defines its own viewModelScope on Dispatchers.IO with a SupervisorJob, so a coroutine
 * launched without a dispatcher runs on IO, and one failing child does not cancel its siblings.
 * That scope is cancelled only in onCleared, after release has stopped the player and the jobs.
 */
@ValvoroDIViewModel
class ValvoroTVPlayerViewModel(
    private val configParser: ConfigParser,
    internal val apiMustacheResolver: ApiMustacheResolver,
    private val preferencesHelper: PreferencesHelper,
    private val trackerManager: StatisticTrackerManager,
    private val applicationContext: Context,
    private val videoPlayer: VideoPlayer,
) : ViewModel(), CompletionCallbacks {


    /**
     * Assigned only in setupConfiguration. Any method that reads it earlier, such as
     * retryPlayerSetup, onPlayerViewSizeChanged or onRecordedBroadcastsClick, throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var playerConfiguration: PlayerConfiguration
    private val mainJob = SupervisorJob()
    private val viewModelScope = CoroutineScope(Dispatchers.IO + mainJob)
    /**
     * Starts as Loading. setupBufferingTimeoutChecker moves it to BufferingTimeout and then
     * BufferingResume. It is internal so that the helper classes in this package that take the
     * view model can write to it as well.
     */
    internal val _state = MutableStateFlow<ViewModelState>(ViewModelState.Loading)
    val state = _state.asStateFlow()

    /**
     * Has no replay and no buffer. Each emit suspends until every current subscriber has taken the
     * event, and an event emitted while nothing collects is lost. This is why emissions are
     * wrapped in launch instead of being made from the calling thread.
     */
    internal val _uiEvents = MutableSharedFlow<PlayerUiEvent>()
    val uiEvents = _uiEvents.asSharedFlow()

    /**
     * Starts true and is cleared by onFirstPlayOrAdTracked. Each new player receives a snapshot of
     * it, and while it is true a switch to Live always fetches fresh orbit and stream info.
     */
    private val _isFirstStart = AtomicBoolean(true)
    /**
     * Passed to every player built by createPlayer. Nothing in this class changes it after
     * construction.
     */
    private val _isFirstStartMainContent = AtomicBoolean(true)
    /**
     * Cleared by onTryToShowPreRoll once the player has tried the preroll. switchToLive sets it
     * again unless the switch is automatic. startPlayer hands its current value to the data source
     * mapper.
     */
    private val _needToShowPreRoll = AtomicBoolean(true)
    /**
     * Cleared by onTryToShowCatchupPreRoll. It is set again whenever switchContentMode changes the
     * mode name, or when the user picks a VOD program in startVodPlayback.
     */
    private val _needToShowCatchupPreRoll = AtomicBoolean(true)
    private val _isHidden = AtomicBoolean(false)
    private val _isPictureInPicture = AtomicBoolean(false)

    /**
     * Holds the current ContentMode and, through getModeBefore, the mode before it.
     * switchContentMode compares the two names to decide whether the player must be torn down.
     */
    private val contentModeManager = ContentModeManager()

    /**
     * Starts as an empty program. The init block collects it into ProgramStartCollector. It
     * changes only from EPG callbacks while in Live, or when a VOD program is started or played
     * next.
     */
    private val _currentProgram = MutableStateFlow(Program.emptyProgram())
    val currentProgram = _currentProgram.asStateFlow()

    /**
     * replay = 1, so a subscriber that attaches late still gets the last timestamp published.
     */
    internal val _currentTimestamp = MutableSharedFlow<Long>(replay = 1)
    val currentTimestamp = _currentTimestamp.asSharedFlow()

    /**
     * Refreshed from the EPG provider when VOD is enabled and cleared by switchToLive.
     * playNextProgram looks up the current program here to find what comes next.
     */
    internal var vodPrograms: List<Program> = emptyList()
    /**
     * Fallback config URL taken from the arguments. It is used when VLight gives no URL and when
     * retrying while the configuration is still in progress.
     */
    private var rawInitialConfigUrlFromArgs: String = ""
    internal var externalListeners: ValvoroTVPlayerFragmentListeners = ValvoroTVPlayerFragmentListeners()
    /**
     * Epoch milliseconds where DVR playback should begin. The player reads it through
     * catchUpPositionManager. Each caller sets it before switching to Dvr, and switches to Live or
     * Vod reset it to null.
     */
    private var dvrStartPositionMs: Long? = null
    /**
     * Passed to EpgProvider.getVodPrograms. It stays empty until something in the package assigns
     * it.
     */
    internal var apiVodUrl = ""

    /** Listener für Ad-Klicks. */
    private val defaultAdClickListener = object : AdClickListener {
        // Used when the host sets no ad click listener. The click URL passes through two
        // coroutines on viewModelScope before AdClickEmitter runs.
        override fun onAdClicked(url: String) {
            Loggi.d("ViewModel +++", "onAdClicked, Requesting to open browser for URL: $url")
            viewModelScope.launch {
                handleAdClickUrl(url)
            }
        }
    }

    /**
     * Used whenever the host sets no error handler. It cancels the buffering timeout checker
     * first, so that a running check cannot later set BufferingTimeout on top of the error dialog.
     * It then shows the dialog through handleErrorCode.
     */
    private val valvoroTVPlayerErrorHandlerDefault = object : ValvoroTVPlayerErrorHandler {
        override fun handleError(errorId: ErrorId, individualErrorCode: String?) {
            cancelBufferingTimeoutCheckerJob()
            viewModelScope.launch {
                handleErrorCode(errorId, individualErrorCode)
            }
        }
    }

    /**
     * Forwards HTTP and parse failures of the secondary APIs (orbit, stream, EPG) to the statistic
     * tracker and nowhere else.
     */
    private val secondaryApiErrorListener = object : SecondaryApiErrorListener {

        override fun onRequestHttpErrorCode(httpErrorCode: Int, apiUrl: String?, e: Throwable?) {
            trackApiHttpError(httpErrorCode, apiUrl, e)
        }

        override fun onParseResponseError(apiUrl: String?, e: Throwable?) {
            trackApiParseError(apiUrl, e)
        }
    }

    /** Hält die DVR-Startposition für Catch-up-Inhalte. */
    private val catchUpPositionManager: CatchUpPositionManager = object : CatchUpPositionManager {
        override fun get(): Long? = dvrStartPositionMs

        override fun set(position: Long) {
            dvrStartPositionMs = position
        }

        override fun clear() {
            dvrStartPositionMs = null
        }
    }

    /**
     * Kept at Int.MAX_VALUE until onPlayerViewSizeChanged reports real sizes, so a player built
     * earlier with auto capping gets no effective resolution limit. createPlayer reapplies the
     * stored sizes to each new player.
     */
    private var viewWidth = Int.MAX_VALUE
    private var viewHeight = Int.MAX_VALUE

    /**
     * Wires the global player buses to the host's listeners for the whole life of viewModelScope.
     * Each bus is collected through collectOnMain in that scope. Empty states are ignored on
     * purpose, so only real changes reach the host.
     */
    init {
        viewModelScope.launch {
            // collect never returns while the scope is active, so it runs in its own coroutine to
            // keep the init block from blocking.
            _currentProgram.collect(ProgramStartCollector(this@ValvoroTVPlayerViewModel))
        }

        PlayerStateBus.playerState
            .collectOnMain(viewModelScope) { state ->
                when (state) {
                    is PlayerState.Empty -> Unit
                    is PlayerState.PlayerStateChanged -> {
                        externalListeners.playerStateListener?.onStateChanged(
                            state = state.contentType.state,
                            contentType = state.contentType
                        )
                        // When content reaches ENDED, VOD moves on to the next recorded program.
                        // Any other content type (live, DVR, ads) stops the player and sets the
                        // mode to Idle.
                        if (state.contentType.state == VideoPlayer.State.ENDED) {
                            if (state.contentType is VideoPlayer.ContentType.VOD) {
                                playNextProgram()
                            } else {
                                stopPlayer()
                            }
                        }
                    }
                }
            }

        PlayerQualityStateBus.playerQualityState
            .collectOnMain(viewModelScope) { state ->
                when (state) {
                    is PlayerQualityState.AvailableQualitiesChanged -> {
                        externalListeners.fetchAvailableQualitiesListener?.onFetchAvailableQualities(
                            state.qualities
                        )
                    }
                    is PlayerQualityState.Empty -> Unit
                    is PlayerQualityState.QualityChanged -> Unit
                }
            }

        PlayerSubtitleStateBus.playerSubtitleState
            .collectOnMain(viewModelScope) { state ->
                when (state) {
                    is PlayerSubtitleState.Empty -> Unit
                    is PlayerSubtitleState.SubtitleChanged -> {
                        // Subtitle toggles go only to the tracker. The host is told only when the
                        // set of available subtitles changes.
                        trackerManager.setSubtitlesEnabled(state.isEnabled)
                    }
                    is PlayerSubtitleState.AvailableSubtitlesChanged -> {
                        externalListeners.onSubtitlesAvailableListener?.onSubtitlesAvailable(
                            state.subtitles
                        )
                    }
                }
            }

        PlayerBufferingStateBus.playerBufferingState
            .collectOnMain(viewModelScope) { state ->
                when (state) {
                    is PlayerBufferingState.Empty -> Unit
                    is PlayerBufferingState.BufferingChanged -> Unit
                    is PlayerBufferingState.BufferingEnd -> externalListeners.bufferingPlayerListener?.bufferingEnd()
                    is PlayerBufferingState.BufferingStart -> externalListeners.bufferingPlayerListener?.bufferingStart()
                }
            }

        // Installs the shared cookie manager before any Retrofit client is built in
        // setupConfiguration.
        setupCookieHandler()
    }
    /**
     * Null until onFragmentViewsReady. While it is null, createPlayer shows an error dialog
     * instead of building a player, and switchContentMode records the mode but starts nothing.
     */
    private var pendingFragmentViewParams: FragmentViewParams? = null
    /**
     * Set by retryPlayerSetup and consumed once by restartPlayer. While it is set, the restart
     * re-runs switchContentMode, which requests stream info again, instead of reusing the resolved
     * stream.
     */
    private var isNeedToGetNewLiveStreamInfo = false
    /**
     * Set by the host through notifyRestorationState and reset by every startPlayer call. While it
     * is set, restarts and stream info successes do not autoplay.
     */
    private var isRestoring = false
    /**
     * The coroutine of the last getConfiguration call. A new call cancels it, and so does release.
     */
    private var playerSetupFullJob: Job? = null
    private var forceCappingCheckerJob: Job? = null
    /**
     * Internal so that helper classes in the package can assign it. It is cancelled through
     * cancelBeforeForceCappingCheckJob.
     */
    internal var beforeForceCappingCheckJob: Job? = null
    /**
     * Created from the first successful stream info and updated in place by later successes.
     * getActualStream picks its live, DVR or VOD part by mode.
     */
    private var liveStreamInfoResolver: LiveStreamInfoResolver? = null
    private var bufferingTimeoutCheckerJob: Job? = null
    private var reserveFlagCheckerJob: Job? = null
    /**
     * Device clock minus stream timestamp, in milliseconds, refreshed on every timeline change.
     * For example, with the device at 12:00:30 and the stream at 12:00:00 it is 30000. Pausing,
     * seeking and DVR switching use it to convert device time into stream time.
     */
    private var liveStreamDelayMs: Long = 0
    /**
     * Set only when pausing in Live. onPlayClick uses it to decide whether to resume live or move
     * to DVR. Play, seeks, mode switches and release clear it.
     */
    private var livePauseState: LivePauseState? = null
    /**
     * The config URL last applied. The reserve flag job compares new VLight URLs against it, and
     * retryPlayerSetup reloads from it.
     */
    private var currentActualConfigUrl: String? = null
    private var vlightTokenFromArgs: String? = null
    /**
     * Stored so that every player built later by createPlayer receives it.
     */
    private var onChromeCastStateChangedListener: OnChromeCastStateChangedListener? = null
    /**
     * Mapped from the live stream API data of the selected orbit and passed into each player data
     * source.
     */
    private var orbitDependentlyDataSource: OrbitDependentlyDataSource? = null
    /**
     * Recomputed by initDrmInfo on each startPlayer call. It is null when the actual stream needs
     * no DRM.
     */
    private var drmInfo: DrmInfo? = null
    private var epgProvider: EpgProvider? = null
    private lateinit var retrofit: Retrofit

    private var currentStreamInfoProvider: StreamInfoProvider? = null
    private var currentOrbitInfoProvider: OrbitInfoProvider? = null

    /**
     * Geo info of the last successful stream info response for the current mode. It can be null
     * for DVR or VOD when the response lacks that section.
     */
    private var geoInfo: GeoInfo? = null

    /**
     * Null whenever no player is running, so callers use safe calls throughout. Only this class
     * and its package can replace it.
     */
    var valvoroTVPlayer: ModernValvoroTVPlayer? = null
        internal set
    /**
     * Replaced on every onFragmentViewsReady. createPlayer builds a player only while one exists.
     */
    internal var videoPanelPresenter: VideoPanelPresenter? = null

    private var lastKnownPlayerTimestamp: Long = 0
    /**
     * Reads the available qualities from the shared videoPlayer and the current quality from the
     * player. The dialog is emitted on Main, and nothing happens when no player exists.
     */
    override fun showQualityControl() {
        val safePlayer = valvoroTVPlayer ?: return
        val qualityList = videoPlayer.availableVideoProperties
        val currentQuality = safePlayer.quality

        viewModelScope.launch(Dispatchers.Main) {
            _uiEvents.emit(
                PlayerUiEvent.ShowQualityDialog(
                    qualityList,
                    currentQuality
                )
            )
        }
    }

    /**
     * Blackout start and finish are turned into UI events. The flags tell the UI whether to show
     * or hide its default message.
     */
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

    /**
     * Enable and disable are forwarded as UI events on the IO scope. The UI decides how to show
     * them, including the progress bar flag.
     */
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

    /**
     * Resumes from a live pause. If the pause lasted at most dvrFromPauseTimeoutSec, or DVR is
     * off, or no timeout is configured, the player is rebuilt and started on live. Otherwise
     * playback moves to DVR at the stream time where the pause happened. Example: with a 300 s
     * timeout, a 600000 ms pause is more than 300000, so DVR starts at liveStreamPauseTimestampMs.
     * In that branch, if the EPG has no current program, the mode stays as it is.
     */
    override fun onPlayClick() {
        // Runs first so that a VOD program whose catch-up window has run out reports
        // CatchupIsUnAvailable even when it is resumed.
        checkVodProgramAvailability()

        if (livePauseState != null) {
            // Расчет времени на реальных часах устройства во время всей паузы:
            val realWorldPauseTimeDurationFinishedMs =
                videoPlayer.currentTimestamp - livePauseState!!.realWorldPauseTimestampMs
            // Если пауза была длиннее таймаута и DVR включен - нужно переключать контент на DVR.
            // Для получения такого времени существует специальный таймаут в конфигурации плеера:
            val dvrTimeout = playerConfiguration.dvrFromPauseTimeoutSec
            if (dvrTimeout == null || !isDvrEnabled() ||
                realWorldPauseTimeDurationFinishedMs <= dvrTimeout * 1000
            ) {
                // Release, create and start, in that order. A fresh player is built from the
                // actual stream's source info with autoplay, instead of the paused one being
                // resumed.
                releasePlayer()
                createPlayer()
                startPlayer(true)
            } else {

                // Start DVR from the stream position where the pause was pressed instead of Live
                Log.w(TAG, "---- Long pause ${playerConfiguration.liveTimelineLengthSec} (${realWorldPauseTimeDurationFinishedMs} msec) in Live, switching to DVR! liveStreamPauseTime = ${
                    TimeUtils.formatTimestampToString(
                        livePauseState!!.liveStreamPauseTimestampMs
                    )

                }")
                dvrStartPositionMs =
                    livePauseState!!.liveStreamPauseTimestampMs // так как это старое время видео

                // Выбрать текущую программу из EPG и переключить на DVR
                val program = epgProvider?.currentProgram
                if (program != null) {
                    switchContentMode(ContentMode.Dvr(program))
                }
            }
        }
        // Cleared in every branch, so that a later play does not measure against an old pause.
        clearLivePauseState()

        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onPlayClick()
        }
    }

    /**
     * Only Live records a pause state, because DVR and VOD resume where they stopped. Example: at
     * device time 12:00:30 with liveStreamDelayMs of 30000, the stream pause point is 12:00:00.
     * The host listener is notified in every mode.
     */
    override fun onPauseClick() {
        if (contentModeManager.getCurrentMode() is ContentMode.Live) {
            // remember the exact point in STREAM timeline where the pause was pressed. It may be differ from the video.currentPosition!!!
            // this will be used to switch from Pause.Live to Pause.DVR if the paused has reached the maximum timeout
            val currentTimestamp = videoPlayer.currentTimestamp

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
    /**
     * The stop, quality, subtitles and mute clicks are only forwarded to the host listener on
     * Main. Nothing else is done with them here.
     */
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

    // --- Callbacks method implementations ---
    override fun onMute(mute: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onMute(mute)
        }
    }

    /**
     * Ignored when VOD is disabled in the configuration, so no recorded broadcasts list is shown.
     */
    override fun onRecordedBroadcastsClick() {
        if (playerConfiguration.isVodEnabled) {
            viewModelScope.launch(Dispatchers.Main) {
                _uiEvents.emit(PlayerUiEvent.ShowRecordedBroadcasts)
            }
        }
    }

    /**
     * From Live, it switches to DVR at the start of the current EPG program. From DVR, it seeks to
     * that start. From VOD, it seeks to position 0. Idle does nothing. Both EPG-based branches
     * give up, with a log only, when there is no current program or its ISO 8601 start cannot be
     * parsed.
     */
    override fun onWatchFromBeginningClick() {
        when (contentModeManager.getCurrentMode()) {
            is ContentMode.Live -> {
                // Нажата "Смотреть с начала" из LIVE -> переходим в Dvr mode
                val currentProg = epgProvider?.currentProgram

                if (currentProg==null) return

                val startMillis = TimeUtils.iso8601ToUtcMillis(currentProg.start_dt_iso8601)

                if (startMillis==null) {
                    Log.e(
                        "ViewModel +++",
                        "Cannot watch from beginning, program start time is invalid"
                    )
                    return
                }

                // Must be set before the switch, because the new DVR player reads its start
                // position through catchUpPositionManager.
                dvrStartPositionMs = startMillis
                switchContentMode(ContentMode.Dvr(currentProg))
            }
            is ContentMode.Dvr -> {
                // Нажата "Смотреть с начала" из DVR
                // -> Перематываем в DVR на начало программы

                val currentProg = epgProvider?.currentProgram
                if (currentProg == null) return

                val startMillis = TimeUtils.iso8601ToUtcMillis(currentProg.start_dt_iso8601)
                if (startMillis == null) {
                    Log.e(
                        "ViewModel +++",
                        "Cannot watch from beginning, program start time is invalid"
                    )
                    return
                }

                dvrStartPositionMs = startMillis
                valvoroTVPlayer?.seekToDvr(startMillis)
            }

            is ContentMode.Vod -> {
                valvoroTVPlayer?.seekTo(0)
            }
            else -> Unit
        }
    }

    override fun onFirstPlayOrAdTracked() {
        _isFirstStart.set(false)
    }

    /**
     * Records the newest stream timestamp and recomputes the live delay. Example: device at 1 700
     * 000 030 000 ms and stream timestamp at 1 700 000 000 000 gives a liveStreamDelayMs of 30000.
     * The rest of the work is done on Main by ValvoroTVPlayerViewModelTimelineChange.
     */
    override fun onTimeLineChanged(
        timestamp: Long,
        timeZoneCorrection: Long
    ) {
        lastKnownPlayerTimestamp = timestamp
        liveStreamDelayMs = videoPlayer.currentTimestamp - timestamp
        viewModelScope.launch(Dispatchers.Main) {
            onTimeLineChangedUpdate(
                currentTimestampMs = timestamp,
                currentTimezoneCorrectionSeconds = timeZoneCorrection,
                valvoroTVPlayerViewModel = this@ValvoroTVPlayerViewModel
            )
        }
    }

    /**
     * When the actual stream has a URL queue that is already empty, the error is tracked with a
     * fresh error code and the player is released. In Live the host gets MAIN_VIDEO and the error
     * goes through processError. In DVR or VOD the UI is told that catch-up is unavailable. A
     * missing stream, a null queue or a non-empty queue all lead instead to a restart with
     * autoplay.
     */
    override fun onMainVideoPlaybackError() {
        Log.e("ViewModel +++", "VM_CompletionCallbacks, onMainVideoPlaybackError")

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
                    releasePlayer()
                    return
                }
            }
        }

        restartPlayer(true)
    }

    /**
     * The ad start, pause and complete callbacks are forwarded to the host on Main. Start and
     * complete report true and false through the same onAdvertValvoroTVPlayer call.
     */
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

    /**
     * Each ad type maps to its own message and reaches the host as an ADVERT error. The when
     * covers every AdType, so adding a type needs a new branch here.
     */
    override fun onAdError(adType: AdType) {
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

    /**
     * After the first attempt, later startPlayer calls tell the data source mapper not to show the
     * preroll again. This holds until switchToLive resets the flag.
     */
    override fun onTryToShowPreRoll() {
        Log.d("ViewModel +++", "onTryToShowPreRoll")
        _needToShowPreRoll.set(false)
    }

    override fun onTryToShowCatchupPreRoll() {
        Log.d("ViewModel +++", "onTryToShowCatchupPreRoll")
        _needToShowCatchupPreRoll.set(false)
    }

    // --- External Listener Setters ---
    fun setExternalValvoroTVPlayerListener(listener: ValvoroTVPlayerListener) {
        externalListeners = externalListeners.copy(valvoroTVPlayerListener = listener)
    }

    fun setExternalBufferingPlayerListener(listener: OnBufferingPlayerListener?) {
        externalListeners = externalListeners.copy(bufferingPlayerListener = listener)
    }

    /**
     * Also pushed into the running player, because a player receives this listener only when
     * createPlayer builds it.
     */
    fun setExternalAdEventsListener(listener: AdEventsListener) {
        externalListeners = externalListeners.copy(adEventsListener = listener)
        valvoroTVPlayer?.setAdEventsListener(listener)
    }

    fun setExternalPlayerStateListener(listener: OnStateChangedListener?) {
        externalListeners = externalListeners.copy(playerStateListener = listener)
    }

    /**
     * A null argument falls back to the default listener, which routes clicks to AdClickEmitter.
     */
    fun setExternalAdClickListener(adClickListener: AdClickListener?) {
        externalListeners = externalListeners.copy(
            adClickListener = adClickListener ?: defaultAdClickListener
        )
    }

    fun setExternalEpgListener(listener: EpgListener) {
        externalListeners = externalListeners.copy(epgListener = listener)
    }

    /**
     * A null argument restores the default handler, which shows the error dialog.
     */
    fun setExternalValvoroTVPlayerErrorHandler(tvPlayerErrorHandler: ValvoroTVPlayerErrorHandler?) {
        externalListeners = externalListeners.copy(
            errorHandler = tvPlayerErrorHandler ?: valvoroTVPlayerErrorHandlerDefault
        )
    }

    fun setExternalChromeCastStreamListener(chromeCastStreamListener: ChromeCastStreamListener?) {
        externalListeners = externalListeners.copy(
            chromeCastStreamListener = chromeCastStreamListener ?: ChromeCastStreamListener.Empty
        )
    }

    fun setVastViewOverlayProducer(producer: () -> VastViewOverlay) {
        externalListeners = externalListeners.copy(vastViewOverlayProducer = producer)
    }

    fun setExternalOnFetchAvailableQualitiesListener(listener: OnFetchAvailableQualitiesListener?) {
        externalListeners = externalListeners.copy(fetchAvailableQualitiesListener = listener)
    }

    fun setExternalOnSubtitlesAvailableListener(listener: OnSubtitlesAvailableListener?) {
        externalListeners = externalListeners.copy(onSubtitlesAvailableListener = listener)
    }

    /**
     * Replaces every listener at once. Null ad click and error handler entries are filled with the
     * defaults, so processError and ad clicks always have a target.
     */
    fun setExternalListeners(listeners: ValvoroTVPlayerFragmentListeners) {
        externalListeners = listeners.copy(
            adClickListener = listeners.adClickListener ?: defaultAdClickListener,
            errorHandler = listeners.errorHandler ?: valvoroTVPlayerErrorHandlerDefault
        )
    }

    /**
     * Call this function when fragment views are created
     *
     * Passed params are kept as pending view params and the video panel, if present, gets a VideoPanelPresenter
     */
    fun onFragmentViewsReady(
        videoPanel: LiveStreamControlsView,
        adContainerViewGroup: ViewGroup,
        tvisContainer: TvisContainerView,
        videoContainer: StyledPlayerView,
        playerInitStartTime: Long,
    ) {
        // Later views replace earlier ones. A player built after this call uses the latest params.
        val newFragmentViewParams = FragmentViewParams(
            liveStreamVideoPanel = videoPanel,
            adContainerViewGroup = adContainerViewGroup,
            tvisContainer = tvisContainer,
            videoContainer = videoContainer,
            playerInitStartTime = playerInitStartTime,
        )
        pendingFragmentViewParams = newFragmentViewParams

        newFragmentViewParams.liveStreamVideoPanel?.let {
            videoPanelPresenter =
                VideoPanelPresenter(it, videoPlayer, Loggi, viewModelScope)
        }

        // On first use the mode is Idle, so playback starts in Live. Otherwise the current mode
        // runs its start path again with the new views.
        when (contentModeManager.getCurrentMode()) {
            is ContentMode.Idle -> switchContentMode(ContentMode.Live)
            else -> switchContentMode(contentModeManager.getCurrentMode())
        }
    }

    /**
     * When the configuration is COMPLETE, any running player and ad are stopped, the buffering
     * timeout is armed again, and a restart with fresh stream info is forced. When it is
     * IN_PROGRESS, the remote config is loaded again from the last applied URL, or from the
     * arguments URL when none was applied.
     */
    fun retryPlayerSetup() {
        when (playerConfiguration.configurationState) {
            PlayerConfiguration.ConfigurationState.COMPLETE -> {
                isNeedToGetNewLiveStreamInfo = true
                valvoroTVPlayer?.let {
                    valvoroTVPlayer?.stopAdIfNeed()
                    valvoroTVPlayer?.cancel()
                    viewModelScope.launch(Dispatchers.Main) {
                        _uiEvents.emit(PlayerUiEvent.DisableStreamPlayerUi(true))
                    }
                }
                playerConfiguration.errorIfNoFirstPlayOrAdAfterMsec?.let { timeout ->
                    setupBufferingTimeoutChecker(timeout)
                }
                restartPlayer(isAutoPlay = true)
            }

            PlayerConfiguration.ConfigurationState.IN_PROGRESS -> {
                // Configuration is still loading: load it again from the last known config url
                viewModelScope.launch {
                    reInitializePlayerFromRemoteConfig(currentActualConfigUrl ?: rawInitialConfigUrlFromArgs)
                }
            }
        }
    }

    /**
     * Releases the player and shows the progress bar. It then rebuilds the player from the stream
     * already resolved, or, when retryPlayerSetup asked for it, re-enters the current mode so
     * stream info is fetched again. isAutoPlay defaults to false while a restoration is pending.
     */
    fun restartPlayer(isAutoPlay: Boolean = !isRestoring, isError: Boolean = false) {
        releasePlayer()

        viewModelScope.launch {
            _uiEvents.emit(PlayerUiEvent.ShowProgressBar)
        }

        if (isNeedToGetNewLiveStreamInfo) {
            isNeedToGetNewLiveStreamInfo = false

            switchContentMode(contentModeManager.getCurrentMode())
        } else {
            createPlayer()
            startPlayer(autoPlayback = isAutoPlay, isError = isError)
        }
    }

    fun notifyRestorationState(isRestoring: Boolean) {
        this.isRestoring = isRestoring
    }

    /**
     * The parameters are ordered height first, then width, and passed to setMaxResolution in that
     * order. The sizes are stored even when auto capping is off, so that a later player receives
     * them.
     */
    fun onPlayerViewSizeChanged(viewHeight: Int, viewWidth: Int) {
        with(this) {
            this.viewHeight = viewHeight
            this.viewWidth = viewWidth
        }
        if (playerConfiguration.isAutoCappingEnabled) {
            valvoroTVPlayer?.setMaxResolution(viewHeight, viewWidth)
        }
    }

    fun setChromeCastStateChangedListener(listener: OnChromeCastStateChangedListener) {
        onChromeCastStateChangedListener = listener
    }

    /**
     * Cast is allowed only for STARTED, PREPARED and PAUSED. It returns false when no player
     * exists.
     */
    fun isStateCorrectForChromeCast(): Boolean =
        when (valvoroTVPlayer?.state) {
            VideoPlayer.State.STARTED,
            VideoPlayer.State.PREPARED,
            VideoPlayer.State.PAUSED,
            -> true

            else -> false
        }

    /**
     * Stored as well as applied, because each startPlayer call passes the stored hidden state to
     * the new player.
     */
    fun setPlayerHiddenState(isHidden: Boolean) {
        _isHidden.set(isHidden)
        valvoroTVPlayer?.setHiddenState(isHidden)
    }

    /**
     * The cast assumes every ModernValvoroTVPlayer also implements
     * ValvoroTvPlayerLifecycleBehaviour; otherwise this throws ClassCastException.
     */
    fun hidePlayerForBackground() {
        valvoroTVPlayer?.let {
            (it as ValvoroTvPlayerLifecycleBehaviour).hidePlayer(playerConfiguration.isPlayingInBackground)
        }
    }

    fun getCurrentProgram(): Program = _currentProgram.value

    /**
     * The hidden flag is cleared before resuming, so that a player started later is not hidden.
     */
    fun resumePlayerFromBackground() {
        setPlayerHiddenState(false)
        valvoroTVPlayer?.let {
            (it as ValvoroTvPlayerLifecycleBehaviour).resumeFromBackground(
                playerConfiguration.isPlayingInBackground
            )
        }
    }

    /**
     * Builds the configuration from the arguments through ConfigurationMapper and assigns it
     * before setupRetrofit, which reads its connect and read timeouts. With null arguments the
     * config URL becomes empty and the VLight token is null. User agent and tunneling go to the
     * shared videoPlayer before any player is built.
     */
    fun setupConfiguration(arguments: Bundle?) {
        val configuration = PlayerConfiguration.createConfiguration()
        with(configuration) {
            ConfigurationMapper.initDeviceType(arguments, this)
            ConfigurationMapper.initPlayerControls(arguments, this)
            ConfigurationMapper.initOptionalPlayerBehaviour(arguments, this)
            ConfigurationMapper.initAdConfiguration(arguments, this)
            playerConfiguration = this
        }

        rawInitialConfigUrlFromArgs = arguments?.getString("arg_remote_config_url", "").orEmpty()

        vlightTokenFromArgs = arguments?.getString("access_token", "")

        retrofit = setupRetrofit()

        videoPlayer.apply {
            setUserAgent(configuration.userAgent)
            setTunnelingEnabled(configuration.isTunnelingEnabled)
        }
    }

    /**
     * Cancels the previous setup, decodes the VLight token and asks VLight for the actual config
     * URL, falling back to the arguments URL. It then loads the config and starts the VLight
     * polling job. getConfigurationFromUrl launches its own coroutine, so cancelling
     * playerSetupFullJob does not stop a config load that has already begun.
     */
    fun getConfiguration() {
        Log.d(TAG, "VM: getConfiguration call from fragment")

        cancelPlayerSetupFullJob()

        playerSetupFullJob = viewModelScope.launch {
            val config = VLightUtils.getAndDecodeToken(vlightTokenFromArgs, apiMustacheResolver)

            val result = getActualUrlConfigFromVLight(config)

            val url = result.url ?: rawInitialConfigUrlFromArgs

            currentActualConfigUrl = url

            Log.d(TAG, "VM: currentActualConfigUrl: $url, calling getConfigurationFromUrl")

            getConfigurationFromUrl(url)

            setupReserveFlagJob(config)
        }
    }

    /**
     * The picture-in-picture state is stored for future players, sent to the tracker and applied
     * to the running player. The player may also stop an ad as part of the switch.
     */
    fun pipModeChanged(isPip: Boolean) {
        _isPictureInPicture.set(isPip)
        trackerManager.setPipMode(isPip)
        valvoroTVPlayer?.apply {
            setIsInPictureOnPicture(isPip)
            stopAdIfNeed()
        }
    }

    /**
     * The quality is saved to preferences only if the player accepts it. startPlayer restores the
     * saved quality on the next player.
     */
    fun userSelectedNewQuality(quality: Quality) {
        val player = valvoroTVPlayer ?: return

        if (player.setQuality(quality)) {
            QualityUtils.saveToSharedPreferences(quality)
        } else {
            Loggi.w(TAG, "VM: Failed to set new quality $quality on player")
        }
    }

    /**
     * Sets the mode to Idle before releasing, so getActualStream falls back to the live stream
     * data afterwards.
     */
    fun stopPlayer() {
        contentModeManager.setMode(ContentMode.Idle)
        releasePlayer()
    }

    fun pausePlayer() {
        videoPanelPresenter?.pause()
    }

    fun clearTracking() {
        trackerManager.clearTracker()
    }

    /**
     * Tears down everything in dependency order. The DVR position, mode and pause state are reset,
     * the EPG polling and in-flight API calls are stopped, all background jobs are cancelled, and
     * the player is released last. Tracking and viewModelScope stay usable, so a later
     * getConfiguration can start over.
     */
    fun release() {
        dvrStartPositionMs = null
        contentModeManager.setMode(ContentMode.Idle)
        clearLivePauseState()
        releaseEpgProvider()
        cancelActiveCalls()
        cancelBufferingTimeoutCheckerJob()
        cancelBeforeForceCappingCheckJob()
        cancelForceCappingCheckerJob()
        cancelReserveFlagCheckerJob()
        cancelPlayerSetupFullJob()
        releasePlayer()
    }

    private fun setupRetrofit(): Retrofit {
        return RetrofitOkHttpClient.getClient(
            applicationContext,
            playerConfiguration.connectTimeout,
            playerConfiguration.readTimeout
        )
    }

    /**
     * Every 60 s it asks VLight for the config URL. It reloads only when VLight requests a switch
     * and the URL is non-null and differs from the applied one. Because
     * getActualUrlConfigFromVLight maps a switch with no URL to the arguments URL, such a reply
     * moves the player back to the initial config. With no VLight config, no job is started.
     */
    private fun setupReserveFlagJob(vLightConfig: VLightConfig?) {
        cancelReserveFlagCheckerJob()

        if (vLightConfig == null) return

        reserveFlagCheckerJob = viewModelScope.launch {
            while (isActive) {
                delay(VLIGHT_REQUEST_DELAY_MS)

                // delay is cancellable, so this extra check only covers a cancellation that
                // arrives right after the delay returns.
                if (!isActive) break

                val result = getActualUrlConfigFromVLight(vLightConfig)

                // Если получен новый URL - переключаемся
                val newUrl = result.url

                if (result.needToSwitch && newUrl != null && currentActualConfigUrl != newUrl) {
                    // Recorded before the reload starts, so the next poll does not trigger the
                    // same switch again.
                    currentActualConfigUrl = newUrl

                    withContext(Dispatchers.Main) {
                        switchConfigUrl(newUrl)
                    }
                }
            }
        }
    }

    /**
     * Logs the error, maps it to a VideoPlayer.ErrorCode and, on Main, notifies the host listener
     * and then the error handler. The default handler also cancels the buffering checker and shows
     * the error dialog.
     */
    private fun processError(errorId: ErrorId, individualErrorCode: String?) {
        Log.e(
            TAG,
            "VM_CompletionCallbacks processError, errorId = $errorId," +
                    " individualErrorCode = $individualErrorCode"
        )

        val code: VideoPlayer.ErrorCode = extractErrorCode(errorId)

        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onErrorValvoroTVPlayer(
                "Live Stream Info ErrorType",
                code
            )

            externalListeners.errorHandler?.handleError(errorId, individualErrorCode)
        }
    }

    /**
     * Invalid config URL (API0IU) and config decode errors (API0DE) map to REMOTE_CONFIG. API0NW
     * maps to NETWORK. Every other id, including null, maps to LIVE_STREAM.
     */
    private fun extractErrorCode(errorId: ErrorId?): VideoPlayer.ErrorCode {
        return when (errorId) {
            ErrorId.API0DE,
            ErrorId.API0IU -> VideoPlayer.ErrorCode.REMOTE_CONFIG

            ErrorId.API0NW -> VideoPlayer.ErrorCode.NETWORK

            else -> VideoPlayer.ErrorCode.LIVE_STREAM
        }
    }

    /**
     * A VLight reply that asks for a switch without giving a URL is turned into a switch to the
     * arguments URL. Any other reply is returned unchanged.
     */
    private suspend fun getActualUrlConfigFromVLight(
        vLightConfig: VLightConfig?
    ): VLightUtils.FetchVLightBeatResult {
        val fetchPostResult = VLightUtils.getActualUrl(vLightConfig)

        return if (fetchPostResult.url == null && fetchPostResult.needToSwitch) {
            VLightUtils.FetchVLightBeatResult(rawInitialConfigUrlFromArgs, true)
        } else {
            fetchPostResult
        }
    }

    /**
     * Compares by identity, so the shared cookie manager becomes the process-wide default only
     * once, and the JVM default is not replaced on every view model creation.
     */
    private fun setupCookieHandler() {
        if (CookieHandler.getDefault() !== DefaultValues.DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DefaultValues.DEFAULT_COOKIE_MANAGER)
        }
    }

    /**
     * Creates a new session id and PR value, resolves mustache placeholders, and tries the config
     * URL with the SDK version added. If that does not finish, it retries with the plain URL. url
     * keeps whichever variant was used last and is passed on with the config. Parser failures map
     * to API0IU, API0DE or API0NW. A result without a config is reported as API0DE. The config is
     * applied on Main.
     */
    private fun getConfigurationFromUrl(rawRemoteConfigUrl: String) {
        viewModelScope.launch(Dispatchers.IO) {
            var url: String
            // Done before createValidUrl, so the resolved URL carries the new session values.
            MustacheUtils.regenerateSessionId()
            MustacheUtils.regeneratePR()
            val correctUrl = apiMustacheResolver.createValidUrl(rawRemoteConfigUrl)
            val resultWithSdkVersion = UrlModifier.addSdkVersionToUrl(correctUrl)
            val parseResultUrlWithSdkVersion = configParser.parse(resultWithSdkVersion, apiMustacheResolver)
            // Falls back to the URL without the SDK version when the first attempt does not succeed
            val parserResult = if (parseResultUrlWithSdkVersion is ParserResult.Finish) {
                url = resultWithSdkVersion
                parseResultUrlWithSdkVersion
            } else {
                url = correctUrl
                configParser.parse(correctUrl, apiMustacheResolver)
            }
            val config: JsonRpcResult
            when (parserResult) {
                is ParserResult.IncorrectUrlError -> {
                    processError(ErrorId.API0IU, null)
                    return@launch
                }

                is ParserResult.ParserError -> {
                    processError(ErrorId.API0DE, null)
                    return@launch
                }

                is ParserResult.NetworkError -> {
                    processError(ErrorId.API0NW, null)
                    return@launch
                }

                is ParserResult.Finish -> {
                    config = parserResult.config
                }
            }

            try {
                val remoteConfig = config.result?.config
                if (remoteConfig == null) {
                    processError(ErrorId.API0DE, null)
                }
                if (remoteConfig != null) {
                    withContext(Dispatchers.Main) {
                        applyRemoteConfig(remoteConfig, url, remoteConfig)
                    }
                }
            } catch (ce: CancellationException) {
                Loggi.e("CANCELLED_INIT", ce)
            } catch (e: Exception) {
                Loggi.e("GET_REMOTE_CONFIG_ERROR ", e)
                processError(ErrorId.API0NW, null)
            }
        }
    }

    /**
     * A new call always cancels the previous checker. A null URL leaves no checker running.
     */
    internal fun setupForceCappingCheckerJob(forcedCappingConfigUrl: String?, reloadMsec: Long) {
        cancelForceCappingCheckerJob()
        if (forcedCappingConfigUrl == null) return
        forceCappingCheckerJob = viewModelScope.launch {
            checkForceCapping(forcedCappingConfigUrl, reloadMsec)
        }
    }

    /**
     * Polls once a second. While the player is PREPARING or NULL, the elapsed time is compared
     * with the timeout in milliseconds. Once the player starts or shows an ad, the loop ends.
     * Example: with a timeout of 10000 and preparation taking 12 s, the state becomes
     * BufferingTimeout at about 11 s and BufferingResume when playback starts. With no player the
     * state reads null, which takes the waiting branch.
     */
    internal fun setupBufferingTimeoutChecker(timeout: Int) {
        cancelBufferingTimeoutCheckerJob()
        bufferingTimeoutCheckerJob = viewModelScope.launch {
            var isBufferingTimeout = false
            val startMsec = System.currentTimeMillis()
            while (isActive) {
                if (valvoroTVPlayer?.state != State.PREPARING && valvoroTVPlayer?.state != State.NULL) {
                    // While the player is past preparing but neither started nor showing an
                    // advert, the check is repeated after the same delay until the state changes
                    // or the job is cancelled.
                    if (valvoroTVPlayer?.state !is State.STARTED && valvoroTVPlayer?.contentType !is ContentType.ADVERT) {
                        delay(1000L)
                        continue
                    }
                    // Playback or an advert has started: stop checking and report a resume after a timeout
                    if (isBufferingTimeout) {
                        _state.value = ViewModelState.BufferingResume
                    }
                    break
                }
                if (!isBufferingTimeout && System.currentTimeMillis() > startMsec + timeout) {
                    isBufferingTimeout = true
                    _state.value = ViewModelState.BufferingTimeout
                }
                delay(1000L)
            }
        }
    }

    /**
     * The stream provider's running request is cancelled. The orbit provider is only dropped.
     */
    private fun cancelActiveCalls() {
        cancelActiveLiveStreamInfoProviderCall()
        cancelActiveOrbitInfoProviderCall()
    }

    private fun cancelActiveLiveStreamInfoProviderCall() {
        currentStreamInfoProvider?.cancelActiveCall()
        currentStreamInfoProvider = null
    }

    private fun cancelActiveOrbitInfoProviderCall() {
        currentOrbitInfoProvider = null
    }


    private fun cancelBufferingTimeoutCheckerJob() {
        bufferingTimeoutCheckerJob?.cancel()
        bufferingTimeoutCheckerJob = null
    }

    private fun cancelReserveFlagCheckerJob() {
        reserveFlagCheckerJob?.cancel()
        reserveFlagCheckerJob = null
    }

    private fun cancelPlayerSetupFullJob() {
        playerSetupFullJob?.cancel()
        playerSetupFullJob = null
    }

    internal fun cancelBeforeForceCappingCheckJob() {
        beforeForceCappingCheckJob?.cancel()
        beforeForceCappingCheckJob = null
    }

    private fun cancelForceCappingCheckerJob() {
        forceCappingCheckerJob?.cancel()
        forceCappingCheckerJob = null
    }

    /**
     * Sets the shared videoPlayer to NULL before stopping the player, so that bus listeners and
     * state checks see NULL from this point on. Callers then build a new player through
     * createPlayer.
     */
    private fun releasePlayer() {
        videoPlayer.setState(ContentType.NULL(State.NULL))
        valvoroTVPlayer?.stop()
        valvoroTVPlayer = null
    }

    /**
     * Does nothing unless both the socdem API URL and the token are non-empty. It uses the
     * Retrofit client from setupConfiguration, so it must run after that call.
     */
    internal suspend fun updateSocdem(isStart: Boolean) {
        val socdem = playerConfiguration.socdem
        val socdemUrl = socdem.apiUrl

        if (!socdemUrl.isNullOrEmpty() && !socdem.token.isNullOrEmpty()) {
            SocdemProvider.updateSocdemData(
                applicationContext,
                socdem,
                socdemUrl,
                isStart,
                retrofit,
                apiMustacheResolver,
                playerConfiguration.epgId,
                trackerForLegacyIntegration
            )
        }
    }

    /**
     * Builds a player from the pending fragment views, the current flags and the configuration,
     * then applies capping, the display and the cast listener. Without views it only emits an
     * error dialog. The flag values are snapshots taken when the player is built, so later changes
     * to them do not reach a running player.
     */
    private fun createPlayer() {
        val fragmentViewParams = pendingFragmentViewParams

        if (fragmentViewParams == null) {
            viewModelScope.launch {
                _uiEvents.emit(
                    PlayerUiEvent.ShowErrorDialog(
                        errorId = ErrorId.LS,
                        individualErrorCode = "ERROR - Fragment views is null!",
                        isCloseActivityWhenNegative = playerConfiguration.isCloseActivityWhenNegative,
                    )
                )
            }
            return
        }

        // The click lambda reads externalListeners at click time, so a listener set after the
        // player was built still receives ad clicks.
        val adPlayerSettings = AdPlayerSettings(
            adQuartile = playerConfiguration.adLoadOnQuartile,
            midrollSlotDurationBehaviour = playerConfiguration.midrollSlotDurationBehaviour,
            onURLClick = { url ->
                val adClick = externalListeners.adClickListener
                adClick?.onAdClicked(url)
            },
            isUseMultiVast = playerConfiguration.isUseMultiVast,
        )

        // The player is built only while a VideoPanelPresenter is set. Without one,
        // valvoroTVPlayer keeps its previous value, which may be null.
        videoPanelPresenter?.let { presenter ->
            valvoroTVPlayer = ModernValvoroTVPlayer(
                context = applicationContext,
                videoPlayer = videoPlayer,
                videoPanel = fragmentViewParams.liveStreamVideoPanel,
                adContainerViewGroup = fragmentViewParams.adContainerViewGroup,
                tvisContainer = fragmentViewParams.tvisContainer,
                videoContainer = fragmentViewParams.videoContainer,
                completionCallbacksListener = this,
                adEventsListener = externalListeners.adEventsListener,
                isInPictureInPicture = _isPictureInPicture.get(),
                isFirstStart = _isFirstStart.get(),
                isFirstStartMainContent = _isFirstStartMainContent.get(),
                adPlayerSettings = adPlayerSettings,
                playerConfiguration = playerConfiguration,
                valvoroStatisticTracker = trackerForLegacyIntegration,
                // No preroll time is spent yet when the player is built.
                summaryPrerollTimeMsec = 0L,
                vastViewOverlayProducer = externalListeners.vastViewOverlayProducer,
                preferencesHelper = preferencesHelper,
                contentModeManager = contentModeManager,
                catchUpPositionManager = catchUpPositionManager,
                videoPanelPresenter = presenter,
            )
        }

        // Auto capping limits resolution to the stored view size, and forced capping caps the
        // bitrate. Aesthete capping is skipped on TV devices.
        valvoroTVPlayer?.apply {
            if (playerConfiguration.isAutoCappingEnabled) {
                setMaxResolution(viewHeight, viewWidth)
            }
            if (playerConfiguration.isForcedCappingEnabled) {
                setForceCappingBitrate(playerConfiguration.forcedCappingMaxBitrateBps)
            }
            if (playerConfiguration.isAestheteCappingEnabled && !playerConfiguration.isTvPlayer) {
                setAestheteCappingBitrate(playerConfiguration.aestheteCappingMaxBitrateBps)
            }
            setAutoCappingIsEnabled(playerConfiguration.isAutoCappingEnabled)
            setDisplay(fragmentViewParams.videoContainer)
            onChromeCastStateChangedListener?.let {
                setOnChromeCastStateAvailableListener(it)
            }
        }
    }

    /**
     * If setUpCurrentOrbit returns null, nothing more happens: no orbit is reported and no stream
     * info is requested.
     */
    private suspend fun fetchOrbitAndStreamInfo() {
        currentOrbitInfoProvider = OrbitInfoProvider(
            retrofit = retrofit,
            playerConfiguration = playerConfiguration,
            secondaryApiErrorListener = secondaryApiErrorListener,
        )
        currentOrbitInfoProvider?.setUpCurrentOrbit()?.let { orbitData ->
            sendSelectedOrbit(orbitData.orbitInfo)
            collectStreamData(orbitData.liveStreamApiDataSource, orbitData.orbitTrackingData)
        }
    }

    /**
     * An epgId of -1 is not sent to the tracker, but the host still hears about the orbit change.
     */
    private fun sendSelectedOrbit(orbitInfo: OrbitInfo) {
        Loggi.d("SELECTED_TIMEZONE_VM", "selected orbit is: $orbitInfo")
        if (orbitInfo.epgId != -1) {
            trackEpgIdUpdate(orbitInfo.epgId.toString())
        }
        externalListeners.valvoroTVPlayerListener.onOrbitChanged(orbitInfo)
    }

    /**
     * The EPG provider is created before the tracker receives it, and the custom CDN domain is set
     * before StreamInfoProvider resolves URLs. The finished orbit provider is released. This
     * function suspends for as long as requestLiveStreamInfo keeps collecting the stream info
     * flow.
     */
    private suspend fun collectStreamData(
        liveStreamApiDataSource: LiveStreamApiDataSource,
        orbitTrackingData: OrbitTrackingData
    ) {
        initEpgProvider(liveStreamApiDataSource.epgUrl)
        trackEpgProviderUpdate(epgProvider)
        trackOrbitDataUpdate(orbitTrackingData)

        playerConfiguration.customCdnDomain?.let {
            apiMustacheResolver.setCustomCdnDomain(it)
        }

        currentOrbitInfoProvider = null
        orbitDependentlyDataSource = OrbitDependentlyDataSourceMapper.map(liveStreamApiDataSource)

        currentStreamInfoProvider = StreamInfoProvider(
            retrofit = retrofit,
            liveStreamApiDataSource = liveStreamApiDataSource,
            apiMustacheResolver = apiMustacheResolver,
            valvoroTeleportConfiguration = playerConfiguration.valvoroTeleportConfiguration
        )
        requestLiveStreamInfo()
    }

    /**
     * The DRM info is refreshed first, because the data source mapper reads it. The restoration
     * flag is cleared here, so only the first start after restoring can avoid autoplay. An
     * EmptyUrlsQueueException from getSourceInfo becomes an LS error. A missing stream throws
     * IllegalArgumentException, which this catch does not handle.
     */
    private fun startPlayer(autoPlayback: Boolean, isError: Boolean = false) {
        initDrmInfo()

        isRestoring = false

        val sourceInfo = try {
            val actualStream = getActualStream()

            actualStream?.getSourceInfo(isError)
                ?: throw IllegalArgumentException("No stream data")
        } catch (e: EmptyUrlsQueueException) {
            processError(ErrorId.LS, null)

            return
        }

        // The preroll and catch-up preroll flags are read here, so their state at this moment
        // decides whether this start may show them.
        val playerLiveDataSource = PlayerDataSourceMapper.mapDataToLivePlayerDataSource(
            sourceInfo,
            drmInfo,
            playerConfiguration,
            autoPlayback,
            geoInfo,
            orbitDependentlyDataSource,
            secondaryApiErrorListener,
            _needToShowPreRoll.get(),
            _needToShowCatchupPreRoll.get()
        )

        // Streaming primitive path params tracking.
        trackStreamPathParamsUpdate(Uri.parse(sourceInfo.stream.url).query)

        // Restores the quality the user saved before the player starts.
        valvoroTVPlayer?.selectedQuality = QualityUtils.getFromSharedPreferences()

        valvoroTVPlayer?.start(playerLiveDataSource, _isHidden.get(), epgProvider)

        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onInitValvoroTVPlayer(valvoroTVPlayer)
        }

        viewModelScope.launch {
            _uiEvents.emit(PlayerUiEvent.HideValvoroWelcomeMessage)
        }
    }

    /**
     * Has no arguments, unlike the private overload. It only marks the shared videoPlayer's
     * current content as PREPARED. switchToLive uses it when already in Live.
     */
    fun startPlayer() {
        videoPlayer.setState(videoPlayer.contentType.copyWithState(VideoPlayer.State.PREPARED))
    }

    /**
     * DRM info is built only when the actual stream needs it, so a switch to an unprotected stream
     * drops any earlier DRM info.
     */
    private fun initDrmInfo() {
        if (getActualStream()?.isNeedDrmInfo() == true) {
            generateDrmInfo()
        } else {
            drmInfo = null
        }
    }

    /**
     * Widevine with the configured secure API URL and no extra request properties. On
     * UnsupportedDrmException, drmInfo keeps its previous value.
     */
    private fun generateDrmInfo() {
        try {
            drmInfo = DrmInfo(
                DrmUtils.DrmScheme.WIDEVINE.schemeName,
                playerConfiguration.apiSecureUrl,
                arrayOfNulls(0), false
            )
        } catch (e: UnsupportedDrmException) {
            e.printStackTrace()
        }
    }

    /**
     * Requests stream info for the current mode. A VOD request also passes the program's balancer
     * URL. A success stores geo info for that mode, creates or updates the resolver, and starts
     * the player. Autoplay applies only when no restoration is pending and the configuration asks
     * to play after init. Errors are tracked and then sent to processError. Secondary API failures
     * go to the tracker.
     */
    private suspend fun requestLiveStreamInfo() {
        val vodBalancer = if (contentModeManager.getCurrentMode() is ContentMode.Vod) {
            val vod = (contentModeManager.getCurrentMode() as ContentMode.Vod).program.vod
            vod?.balancer
        } else {
            null
        }

        currentStreamInfoProvider?.requestLiveStreamInfo(contentModeManager.getCurrentMode(), vodBalancer)
            ?.collect {
                when (it) {
                    is LiveStreamResult.Loading -> Unit
                    is LiveStreamResult.Error -> {
                        // Only a live failure drops the provider. A later Live switch without
                        // usable stream data then goes through fetchOrbitAndStreamInfo again. DVR
                        // and VOD keep the provider for their next request.
                        if (contentModeManager.getCurrentMode() is ContentMode.Live) {
                            currentStreamInfoProvider = null
                        }

                        val errorCode = IdHelper.generateErrorCode()

                        trackMainContentPlaybackError(
                            message = StringUtils.createErrorTitle(it.error),
                            exception = StreamException("Stream balancer config fetch error"),
                            errorCode = errorCode,
                            errorId = it.error
                        )

                        processError(it.error, errorCode)
                    }

                    is LiveStreamResult.SecondaryApiRequestHttpError -> {
                        secondaryApiErrorListener.onRequestHttpErrorCode(it.httpErrorCode, it.apiUrl, it.e)
                    }

                    is LiveStreamResult.SecondaryApiParseResponseError -> {
                        secondaryApiErrorListener.onParseResponseError(it.apiUrl, it.e)
                    }

                    is LiveStreamResult.Success -> {
                        // DVR and VOD responses may lack their section, and geoInfo is then null.
                        // Idle is treated like Live.
                        geoInfo = when (contentModeManager.getCurrentMode()) {
                            is ContentMode.Idle, is ContentMode.Live -> GeoInfoMapper.mapToGeoInfo(it.data.live)

                            is ContentMode.Dvr -> it.data.dvr?.let { dvr ->
                                GeoInfoMapper.mapToGeoInfo(dvr)
                            }

                            is ContentMode.Vod -> it.data.vod?.let { vod ->
                                GeoInfoMapper.mapToGeoInfo(vod)
                            }
                        }

                        if (liveStreamInfoResolver == null) {
                            liveStreamInfoResolver = LiveStreamInfoResolver(it.data, playerConfiguration.srcOrder, playerConfiguration.oneUrlMaxTries, playerConfiguration.initialBitrate)
                        } else {
                            liveStreamInfoResolver?.updateWith(it.data)
                        }

                        startPlayer(!isRestoring && playerConfiguration.isPlayAfterInit)
                    }
                }
            }
    }

    /**
     * A null EPG URL keeps any existing provider. Otherwise the old provider's polling is stopped
     * before a new one is created with the configured repeat intervals.
     */
    private fun initEpgProvider(epgUrl: String?) {
        if (epgUrl == null) return
        
        releaseEpgProvider()

        val epgApiListener = object : EpgApiListener {
            override fun onEpgApiRequestHttpErrorCode(httpErrorCode: Int, apiUrl: String, e: Throwable?) {
                secondaryApiErrorListener.onRequestHttpErrorCode(httpErrorCode, apiUrl, e)
            }

            override fun onEpgApiParseResponseError(apiUrl: String, e: Throwable?) {
                secondaryApiErrorListener.onParseResponseError(apiUrl, e)
            }
        }

        val internalEpgListener = object : InternalEpgListener {
            // When VOD is on, the recorded program list is refreshed and emitted. The current
            // program follows the EPG only in Live, so DVR and VOD keep the program being watched.
            override fun onProgramsUpdate() {
                if (playerConfiguration.isVodEnabled) {
                    vodPrograms = getVodPrograms()

                    viewModelScope.launch {
                        ProgramsUpdateEmitter(this@ValvoroTVPlayerViewModel).run()
                    }
                }

                val program = epgProvider?.currentProgram

                if (program != null && contentModeManager.getCurrentMode() == ContentMode.Live) {
                    _currentProgram.value = program
                }
            }

            // The current program is not replaced while the player is PAUSED, so the paused view
            // keeps its program. The start is announced on Main and the program list is emitted.
            // With VOD enabled, the list is refreshed and emitted a second time.
            override fun newProgramStarted(program: Program) {
                Log.d(TAG, "newProgramStarted, state = ${valvoroTVPlayer?.state}")

                if (contentModeManager.getCurrentMode() == ContentMode.Live && valvoroTVPlayer?.state != VideoPlayer.State.PAUSED) {
                    _currentProgram.value = program
                }

                viewModelScope.launch(Dispatchers.Main) {
                    ProgramStartedNotifier(this@ValvoroTVPlayerViewModel, program).run()
                }

                viewModelScope.launch {
                    ProgramsUpdateEmitter(this@ValvoroTVPlayerViewModel).run()
                }

                if (playerConfiguration.isVodEnabled) {
                    vodPrograms = getVodPrograms()

                    viewModelScope.launch {
                        ProgramsUpdateEmitter(this@ValvoroTVPlayerViewModel).run()
                    }
                }
            }

            override fun onTvisUrlChanged() {
                // A new TVIS url is available: (re)start the service unless
                // the player is in NULL or STOPPED state.
                valvoroTVPlayer?.let { player ->
                    val state = player.state
                    if (state != VideoPlayer.State.NULL && state != VideoPlayer.State.STOPPED) {
                        player.startTvisServiceIfNeed()
                    }
                }
            }
        }

        epgProvider = EpgProvider(
            epgInitialData = EpgInitialData(
                epgUrl = epgUrl,
                epgApiRequestRepeatSec = playerConfiguration.epgApiRequestRepeatSec,
                epgRefreshRepeatSec = playerConfiguration.epgRefreshRepeatSec
            ),
            programsUpdateListener = internalEpgListener,
            epgApiListener = epgApiListener,
            retrofit = retrofit
        )
    }

    private fun releaseEpgProvider() {
        epgProvider?.releaseEpgProvider()
        epgProvider = null
    }

    /**
     * Stops any ad, cancels and releases the player, then loads the config from the given URL.
     * Each step runs before the new config creates the next player.
     */
    internal fun reInitializePlayerFromRemoteConfig(rawRemoteConfigUrl: String) {
        valvoroTVPlayer?.stopAdIfNeed()
        valvoroTVPlayer?.cancel()
        releasePlayer()
        getConfigurationFromUrl(rawRemoteConfigUrl)
    }

    /**
     * The tracker is set up with the configuration and the config URL. The EPG id is tracked only
     * when a Google ad id is available from the configuration or GaidProvider, because the
     * function returns early without one.
     */
    internal fun initTracking(configUrl: String, playerConfiguration: PlayerConfiguration) {
        trackerManager.initialize(playerConfiguration)
        trackerManager.setSdkConfigUrl(
            sdkConfigUrl = configUrl,
        )
        val gaid = playerConfiguration.googleAdId ?: GaidProvider.gaid ?: return

        trackerManager.setGoogleAdId(gaid)

        trackEpgIdUpdate(playerConfiguration.epgId)
    }

    fun trackFullscreenChanged(isFullscreen: Boolean) {
        trackerManager.setIsFullscreen(isFullscreen)
    }

    internal fun trackApiParseError(apiUrl: String?, e: Throwable?) {
        trackerManager.onApiParseResponseError(
            apiUrl = apiUrl,
            e = e,
        )
    }

    internal fun trackApiHttpError(httpErrorCode: Int, apiUrl: String?, e: Throwable?) {
        trackerManager.onApiRequestHttpErrorCode(
            httpErrorCode = httpErrorCode,
            apiUrl = apiUrl,
            e = e,
        )
    }

    private fun trackEpgProviderUpdate(epgProvider: EpgProvider?) {
        trackerManager.setEpgProvider(epgProvider)
    }

    private fun trackOrbitDataUpdate(orbitTrackingData: OrbitTrackingData) {
        trackerManager.replaceDataFromOrbit(orbitTrackingData)
    }

    private fun trackStreamPathParamsUpdate(streamPathParams: String?) {
        trackerManager.setStreamPathParams(streamPathParams)
    }

    private fun trackMainContentPlaybackError(
        message: String,
        exception: Throwable,
        errorCode: String,
        errorId: ErrorId,
    ) {
        trackerManager.mainContentError(
            message = message,
            exception = exception,
            errorCode = errorCode,
            errorId = errorId,
        )
    }

    private fun trackEpgIdUpdate(epgId: String) {
        trackerManager.setEpgId(epgId)
    }

    /**
     * Evaluated on every access, so each caller gets whatever tracker the manager returns at that
     * moment.
     */
    private val trackerForLegacyIntegration: ValvoroStatisticTracker?
        get() = trackerManager.getTrackerForLegacyIntegration()

    /**
     * Returns an empty list when there is no EPG provider or the provider returns null.
     */
    fun getVodPrograms(): List<Program> {
        val provider = epgProvider ?: return emptyList()
        return provider.getVodPrograms(apiVodUrl, apiMustacheResolver) ?: emptyList()
    }

    fun getCurrentContentMode(): ContentMode = contentModeManager.getCurrentMode()

    /**
     * release runs before the scope is cancelled, so its cancellations and player stop happen
     * while the jobs still exist.
     */
    override fun onCleared() {
        super.onCleared()
        release()
        clearTracking()
        viewModelScope.cancel()
    }

    /**
     * Records the mode and reports its name to the tracker. Without fragment views it stops there,
     * and onFragmentViewsReady re-enters it later. A change of mode name re-arms the catch-up
     * preroll, releases the player and tells the UI. Each mode then runs its own start path, all
     * launched on Main. DVR and VOD fall back to Live through processError when their URL is
     * missing.
     */
    private fun switchContentMode(mode: ContentMode) {
        contentModeManager.setMode(mode)
        mode.modeName?.let { trackerManager.setContentMode(it) }
        if (pendingFragmentViewParams == null) return
        if (contentModeManager.getModeBefore().modeName != mode.modeName) {
            _needToShowCatchupPreRoll.set(true)
            releasePlayer()
            viewModelScope.launch(Dispatchers.Main) {
                _uiEvents.emit(PlayerUiEvent.ContentModeChanged(mode))
            }
        }
        clearLivePauseState()
        viewModelScope.launch(Dispatchers.Main) {
            _uiEvents.emit(PlayerUiEvent.DismissDialog)
        }
        when (mode) {
            is ContentMode.Idle -> Unit

            is ContentMode.Live -> {
                dvrStartPositionMs = null
                viewModelScope.launch(Dispatchers.Main) {
                    // Without a usable resolved stream, the stream info has to be fetched first
                    if (_isFirstStart.get() || getActualStream() == null || getActualStream()?.urlsQueue?.isNotEmpty() == false) {
                        createPlayer()
                        fetchOrbitAndStreamInfo()
                    } else {
                        if (valvoroTVPlayer == null) {
                            createPlayer()
                        }
                        // Live to Live reuses the player with the already resolved source. Coming
                        // from another mode starts the player from scratch.
                        if (contentModeManager.getModeBefore() is ContentMode.Live) {
                            valvoroTVPlayer?.showVideo(
                                autoPlayback = true,
                                needNewPlayerInstance = false,
                                afterPause = false,
                                sourceInfo = getActualStream()?.getSourceInfo(false)
                            )
                        } else {
                            startPlayer(
                                autoPlayback = true
                            )
                        }
                    }
                }
            }

            is ContentMode.Dvr -> {
                viewModelScope.launch(Dispatchers.Main) {
                    _uiEvents.emit(PlayerUiEvent.ShowProgressBar)
                    if (playerConfiguration.streamsApiDvrUrl != null) {
                        if (valvoroTVPlayer == null) {
                            createPlayer()
                        }
                        // Missing DVR stream data, or known DVR stream data without any URLs, is requested again
                        if (liveStreamInfoResolver?.getDvrStreamData()?.urlsQueue?.isEmpty() != false) {
                            requestLiveStreamInfo()
                        } else {
                            startPlayer(
                                autoPlayback = true
                            )
                        }
                    } else {
                        processError(ErrorId.LS, "Failed to get DVR stream")
                        // Falls back to Live after reporting the error, so the user is not left
                        // without playback.
                        switchContentMode(ContentMode.Live)
                    }
                }
            }

            is ContentMode.Vod -> {
                dvrStartPositionMs = null
                val url = mode.program.vod?.balancer
                if (url != null) {
                    viewModelScope.launch(Dispatchers.Main) {
                        if (valvoroTVPlayer == null) {
                            createPlayer()
                        }
                        _uiEvents.emit(PlayerUiEvent.ShowProgressBar)
                        dvrStartPositionMs = null
                        requestLiveStreamInfo()

                        // period.startTime is in seconds; the same value is multiplied by 1000
                        // wherever it meets millisecond positions.
                        videoPanelPresenter?.setBaseTimestamp(_currentProgram.value.period.startTime)
                    }
                } else {
                    processError(ErrorId.LS, "VOD URL is missing")
                    switchContentMode(ContentMode.Live)
                }
            }
        }
    }

    /**
     * Views handed over by the fragment. createPlayer needs all of them to build a player.
     */
    private data class FragmentViewParams(
        val liveStreamVideoPanel: LiveStreamControlsView,
        val adContainerViewGroup: ViewGroup,
        val tvisContainer: TvisContainerView,
        val videoContainer: StyledPlayerView,
        val playerInitStartTime: Long,
    )

    /**
     * The device time when pause was pressed, and that time minus liveStreamDelayMs, the matching
     * point on the stream timeline.
     */
    private data class LivePauseState(
        val realWorldPauseTimestampMs: Long,
        val liveStreamPauseTimestampMs: Long
    )

    /**
     * A target later than the device clock switches DVR to Live and is ignored in other modes. An
     * earlier target needs a current EPG program. Live then either moves to DVR or seeks within
     * the live window, DVR seeks directly, VOD seeks relative to the program start, and Idle
     * switches to Live.
     */
    fun onTimelineSeek(targetTimestamp: Long) {
        clearLivePauseState()

        if (targetTimestamp > videoPlayer.currentTimestamp) {
            if (contentModeManager.getCurrentMode() is ContentMode.Dvr) {
                switchToLive()
                return
            }
        } else {
            val currentProgram = epgProvider?.currentProgram ?: return
            when (val mode = contentModeManager.getCurrentMode()) {
                is ContentMode.Live -> {
                    // Example: device time 12:10:00, delay 30 s and target 12:05:00 give 270000
                    // ms. With a 120 s live timeline that exceeds 120000, so DVR starts at the
                    // target. A target of 12:09:00 gives 30000, and a player at 100000 ms seeks to
                    // 70000, clamped at 0.
                    val delayFromNow =
                        videoPlayer.currentTimestamp - liveStreamDelayMs - targetTimestamp
                    if (delayFromNow > playerConfiguration.liveTimelineLengthSec * 1000) {
                        Log.e("ViewModel +++", "--- Seek back is LONG!!!: ${delayFromNow}")
                        dvrStartPositionMs = targetTimestamp
                        switchContentMode(ContentMode.Dvr(currentProgram))
                    } else {
                        val currentPlayerPosInLivePeriodMs = valvoroTVPlayer?.currentPlaybackPosition ?: 0L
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
                    // startTime is in seconds. For example, a program starting at 1 000 000 s and
                    // a target of 1 000 060 000 ms gives 60000. Targets before the program start
                    // are ignored.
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
        // A user switch shows the preroll again. An automatic switch at the end of a playlist does
        // not. The recorded list is cleared either way. If already in Live, only the shared player
        // state is set to PREPARED. Otherwise the EPG's VOD program is reset before switching.
        _needToShowPreRoll.set(!isAutoSwitch)
        vodPrograms = emptyList()
        clearLivePauseState()

        if (contentModeManager.getCurrentMode() is ContentMode.Live) {
            startPlayer()
            return
        }
        epgProvider?.setCurrentVodProgram(Program.emptyProgram())
        switchContentMode(ContentMode.Live)
    }

    /**
     * The program becomes current even when VOD is disabled, and in that case playback falls back
     * to Live. The catch-up preroll is re-armed only for a user choice. Automatic continuation
     * from playNextProgram does not repeat it.
     */
    fun startVodPlayback(program: Program, isUserSelection: Boolean) {
        _currentProgram.value = program
        if (!playerConfiguration.isVodEnabled) {
            switchToLive()
            return
        }
        if (isUserSelection) {
            _needToShowCatchupPreRoll.set(true)
        }
        epgProvider?.setCurrentVodProgram(program)
        switchContentMode(ContentMode.Vod(program))
    }

    /**
     * Finds the current program in vodPrograms and takes the first later entry that has a balancer
     * URL, or the last entry if none has one. A recorded program plays as VOD. A program still on
     * air plays as DVR from its start, when DVR is on. Anything else, or the end of the list,
     * switches to Live. Example: for programs A, B (no URL) and C with A current, C is chosen.
     */
    private fun playNextProgram() {
        val currentProgramId = _currentProgram.value.programId

        val index = vodPrograms.indexOfFirst {
            it.programId == currentProgramId
        }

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

        // DVR is checked against the previous current program's flag, since isDvrEnabled reads
        // _currentProgram and the value assigned above is the next program.
        val canPlayAsDvr =
            nextProgram.vod?.isLiveStream == true && isDvrEnabled()

        if (canPlayAsVod) {
            Log.d("ViewModel +++", "Playing next VOD program: ${nextProgram.title}")
            startVodPlayback(nextProgram, false)
        } else if (canPlayAsDvr) {
            Log.d("ViewModel +++", "Changing VOD to live program as DVR: ${nextProgram.title}")
            // startTime is in seconds, so it is multiplied by 1000 to give the epoch milliseconds
            // DVR expects.
            dvrStartPositionMs = nextProgram.period.startTime * 1000
            epgProvider?.setCurrentVodProgram(nextProgram)
            switchContentMode(ContentMode.Dvr(nextProgram))
        } else {
            Log.d("ViewModel +++", "Next program not available. Switching to live")
            switchToLive(isAutoSwitch = true)
        }
    }

    /**
     * Compares device time in seconds with the VOD program's start. Example: a program that
     * started 25 hours ago gives 90000, which is more than 86400, so the UI reports catch-up as
     * unavailable. It does nothing outside VOD.
     */
    internal fun checkVodProgramAvailability() {
        if (contentModeManager.getCurrentMode() is ContentMode.Vod) {
            val timeDiff =
                videoPlayer.currentTimestamp.div(1000) - _currentProgram.value.period.startTime
            Log.d("ViewModel +++", "vod program timeDiff: $timeDiff")

            // 24 hours in seconds
            if (timeDiff > 24 * 3600) {
                // The event is emitted in a coroutine, since emit suspends until collectors take it.
                viewModelScope.launch(Dispatchers.Main) {
                    _uiEvents.emit(PlayerUiEvent.CatchupIsUnAvailable)
                }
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
        return when (contentModeManager.getCurrentMode()) {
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

    /**
     * Both the configuration and the current program must allow DVR. The empty initial program
     * decides the result until an EPG program arrives.
     */
    private fun isDvrEnabled(): Boolean {
        val currentProgram = _currentProgram.value
        return playerConfiguration.isDvrEnabled && currentProgram.isDvrEnabled
    }


    // Tracking

    fun timeCountsTimeChanged() {
        trackerManager.onTimeChanged()
    }

    // getters

    fun getActualStream(): LiveStreamInfoResolver.MappedStreamInfo? {
        return when (contentModeManager.getCurrentMode()) {
            is ContentMode.Dvr -> liveStreamInfoResolver?.getDvrStreamData()
            is ContentMode.Live -> liveStreamInfoResolver?.getLiveStreamData()
            is ContentMode.Vod -> liveStreamInfoResolver?.getVodStreamData()
            ContentMode.Idle -> liveStreamInfoResolver?.getLiveStreamData()
        }
    }

    override fun onFirstPlayTracked() {}

    override fun onMainVideoPlaybackCompleted() {}

    override fun onStartMainVideo() {}
    /**
     * Runs AdClickEmitter in a new coroutine on viewModelScope, one more hop after the listener's
     * own launch.
     */
    private fun handleAdClickUrl(url: String) {
        viewModelScope.launch { AdClickEmitter(this@ValvoroTVPlayerViewModel, url).run() }
    }

    /**
     * The dialog helper receives viewModelScope itself, not the calling coroutine, so its work is
     * not tied to the caller's job.
     */
    private suspend fun handleErrorCode(errorId: ErrorId, individualErrorCode: String?) {
        ValvoroTVPlayerViewModelErrorDialog(this, errorId, individualErrorCode)(viewModelScope)
    }

    /**
     * The config is passed twice, once as remoteConfig and once as confResult. The configUrl is
     * the variant, with or without the SDK version, that was actually loaded.
     */
    private suspend fun applyRemoteConfig(remoteConfig: RemoteConfig, configUrl: String, confResult: RemoteConfig) {
        ConfigLoadTask(remoteConfig, this, configUrl, confResult).run(viewModelScope)
    }

    /**
     * coroutineScope makes anything the checker launches in the given scope a child of
     * forceCappingCheckerJob. Cancelling that job therefore stops the checker, and this call
     * suspends until the checker's work ends.
     */
    private suspend fun checkForceCapping(forcedCappingConfigUrl: String, reloadMsec: Long) = coroutineScope {
        ValvoroTVPlayerViewModelForceCappingChecker(forcedCappingConfigUrl, reloadMsec, this@ValvoroTVPlayerViewModel)(this)
    }

    /**
     * The reload runs in its own coroutine on viewModelScope. Cancelling the reserve flag job does
     * not cancel a reload that has already begun.
     */
    private fun switchConfigUrl(newUrl: String) {
        viewModelScope.launch(Dispatchers.Main) {
            ValvoroTVPlayerViewModelReserveFlagReinit(this@ValvoroTVPlayerViewModel, newUrl)(this)
        }
    }

    /**
     * Runs inside coroutineScope, so the timeline helper's children finish, or fail, before the
     * coroutine launched in onTimeLineChanged completes.
     */
    private suspend fun onTimeLineChangedUpdate(
        currentTimestampMs: Long,
        currentTimezoneCorrectionSeconds: Long,
        valvoroTVPlayerViewModel: ValvoroTVPlayerViewModel
    ) = coroutineScope {
        ValvoroTVPlayerViewModelTimelineChange(currentTimestampMs, currentTimezoneCorrectionSeconds, valvoroTVPlayerViewModel)(this)
    }

    /**
     * TAG is internal so the package helpers log under the same tag. VLIGHT_REQUEST_DELAY_MS sets
     * the 60-second pause between VLight polls.
     */
    companion object {
        internal const val TAG = "ViewModel +++"

        private const val VLIGHT_REQUEST_DELAY_MS = 60_000L
    }
}
