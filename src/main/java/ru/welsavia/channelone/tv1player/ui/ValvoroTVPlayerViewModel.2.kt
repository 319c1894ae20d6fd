package ru.welsavia.channelone.tv1player.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.welsavia.channelone.tv1player.ad.AdClickListener
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.player.CatchUpPositionManager
import ru.welsavia.channelone.tv1player.player.PlayerBufferingState
import ru.welsavia.channelone.tv1player.player.PlayerConfiguration
import ru.welsavia.channelone.tv1player.player.PlayerQualityState
import ru.welsavia.channelone.tv1player.player.PlayerState
import ru.welsavia.channelone.tv1player.player.PlayerSubtitleState
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerErrorHandler
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragmentListeners
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.util.ConfigParser
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.PlayerBufferingStateBus
import ru.welsavia.channelone.tv1player.util.PlayerQualityStateBus
import ru.welsavia.channelone.tv1player.util.PlayerStateBus
import ru.welsavia.channelone.tv1player.util.PlayerSubtitleStateBus
import ru.welsavia.channelone.tv1player.util.PreferencesHelper
import ru.welsavia.channelone.tv1player.util.collectOnMain
import ru.vitrinatv.di_annotations.ValvoroDIViewModel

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
     * Must be assigned before any code reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var playerConfiguration: PlayerConfiguration
    private val mainJob = SupervisorJob()
    /**
     * This scope is built from Dispatchers.IO and its own SupervisorJob rather than the
     * ViewModel's built-in scope, so a failing child does not cancel its siblings, and work here
     * is not cancelled unless mainJob is cancelled.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.IO + mainJob)
    internal val _state = MutableStateFlow<ViewModelState>(ViewModelState.Loading)
    val state = _state.asStateFlow()

    /**
     * With no replay and no buffer, emit suspends until every current collector has taken the
     * event, and an event emitted while nothing is collecting is dropped.
     */
    internal val _uiEvents = MutableSharedFlow<PlayerUiEvent>()
    val uiEvents = _uiEvents.asSharedFlow()

    /**
     * These flags are AtomicBoolean because they can be read and written from both the IO scope
     * and main-thread collectors.
     */
    private val _isFirstStart = AtomicBoolean(true)
    private val _isFirstStartMainContent = AtomicBoolean(true)
    private val _needToShowPreRoll = AtomicBoolean(true)
    private val _needToShowCatchupPreRoll = AtomicBoolean(true)
    private val _isHidden = AtomicBoolean(false)
    private val _isPictureInPicture = AtomicBoolean(false)

    private val contentModeManager = ContentModeManager()

    private val _currentProgram = MutableStateFlow(Program.emptyProgram())
    val currentProgram = _currentProgram.asStateFlow()

    /**
     * replay = 1 keeps the last timestamp, so a collector that subscribes late still gets the
     * current value at once.
     */
    internal val _currentTimestamp = MutableSharedFlow<Long>(replay = 1)
    val currentTimestamp = _currentTimestamp.asSharedFlow()

    internal var vodPrograms: List<Program> = emptyList()
    private var rawInitialConfigUrlFromArgs: String = ""
    internal var externalListeners: ValvoroTVPlayerFragmentListeners = ValvoroTVPlayerFragmentListeners()
    /**
     * Null means no DVR start position is stored; catchUpPositionManager is the only thing that
     * reads or writes it.
     */
    private var dvrStartPositionMs: Long? = null
    internal var apiVodUrl = ""

    /** Listener für Ad-Klicks. */
    private val defaultAdClickListener = object : AdClickListener {
        override fun onAdClicked(url: String) {
            Loggi.d("ViewModel +++", "onAdClicked, Requesting to open browser for URL: $url")
            // The URL is handled in a coroutine so the ad callback returns at once.
            viewModelScope.launch {
                handleAdClickUrl(url)
            }
        }
    }

    private val valvoroTVPlayerErrorHandlerDefault = object : ValvoroTVPlayerErrorHandler {
        override fun handleError(errorId: ErrorId, individualErrorCode: String?) {
            // The buffering timeout check is cancelled synchronously, before the error is handled
            // in a coroutine, so it cannot fire while the error is still being processed.
            cancelBufferingTimeoutCheckerJob()
            viewModelScope.launch {
                handleErrorCode(errorId, individualErrorCode)
            }
        }
    }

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
        // Returns null when no position has been set or after clear().
        override fun get(): Long? = dvrStartPositionMs

        override fun set(position: Long) {
            dvrStartPositionMs = position
        }

        override fun clear() {
            dvrStartPositionMs = null
        }
    }

    /**
     * Both start at Int.MAX_VALUE, which acts as an unbounded size until real view dimensions are
     * set.
     */
    private var viewWidth = Int.MAX_VALUE
    private var viewHeight = Int.MAX_VALUE

    init {
        // Every change of the current program is handed to ProgramCollector for the lifetime of
        // viewModelScope.
        viewModelScope.launch {
            _currentProgram.collect(ProgramCollector(this@ValvoroTVPlayerViewModel))
        }

        // Player state events are collected through collectOnMain, so the external listener and
        // the playNextProgram/stopPlayer calls run on the main thread even though this scope
        // defaults to Dispatchers.IO.
        PlayerStateBus.playerState
            .collectOnMain(viewModelScope) { state ->
                when (state) {
                    is PlayerState.Empty -> Unit
                    is PlayerState.PlayerStateChanged -> {
                        externalListeners.playerStateListener?.onStateChanged(
                            state = state.contentType.state,
                            contentType = state.contentType
                        )
                        // On ENDED, VOD content advances to the next program and every other
                        // content type stops the player; the listener is notified before either
                        // happens.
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

        // Only AvailableQualitiesChanged is forwarded; QualityChanged and Empty are ignored here.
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
                        // Subtitle toggles are reported to the tracker, and the list of available
                        // subtitles is forwarded to the external listener.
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

        // Runs last in init, after all bus collectors have been registered.
        setupCookieHandler()
    }

    companion object

}
