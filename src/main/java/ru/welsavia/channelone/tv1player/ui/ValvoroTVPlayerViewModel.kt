package ru.welsavia.channelone.tv1player.ui

import android.content.Context

import androidx.lifecycle.ViewModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.api.OrbitInfoProvider
import ru.welsavia.channelone.tv1player.api.StreamInfoProvider
import ru.welsavia.channelone.tv1player.entities.DrmInfo
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.player.CatchUpPositionManager
import ru.welsavia.channelone.tv1player.player.LiveStreamInfoResolver
import ru.welsavia.channelone.tv1player.player.ModernValvoroTVPlayer
import ru.welsavia.channelone.tv1player.player.OnChromeCastStateChangedListener
import ru.welsavia.channelone.tv1player.player.PlayerConfiguration
import ru.welsavia.channelone.tv1player.player.VideoPanelPresenter
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragmentListeners
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.model.GeoInfo
import ru.welsavia.channelone.tv1player.player.model.OrbitDependentlyDataSource
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.util.ConfigParser
import ru.welsavia.channelone.tv1player.util.PreferencesHelper
import ru.vitrinatv.di_annotations.ValvoroDIViewModel

@ValvoroDIViewModel
class ValvoroTVPlayerViewModel : ViewModel(), CompletionCallbacks {

    private var pendingFragmentViewParams: FragmentViewParams? = null
    private var isNeedToGetNewLiveStreamInfo = false
    private var isRestoring = false
    private var playerSetupFullJob: Job? = null
    private var forceCappingCheckerJob: Job? = null
    internal var beforeForceCappingCheckJob: Job? = null
    private var dvrStartPositionMs: Long? = null
    private var liveStreamInfoResolver: LiveStreamInfoResolver? = null
    private var bufferingTimeoutCheckerJob: Job? = null
    private var reserveFlagCheckerJob: Job? = null
    /**
     * Starts at 0, meaning no delay until a value is set.
     */
    private var liveStreamDelayMs: Long = 0
    private var livePauseState: LivePauseState? = null
    /**
     * lateinit and public: reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var playerConfiguration: PlayerConfiguration
    private lateinit var configParser: ConfigParser
    private var rawInitialConfigUrlFromArgs: String? = null
    private var currentActualConfigUrl: String? = null
    private var vlightTokenFromArgs: String? = null
    private var onChromeCastStateChangedListener: OnChromeCastStateChangedListener? = null
    private var orbitDependentlyDataSource: OrbitDependentlyDataSource? = null
    private var drmInfo: DrmInfo? = null
    private var epgProvider: EpgProvider? = null

    companion object {
        private const val TAG = "ViewModel +++"
        /**
         * Time limit for the reserve flag request, 60_000 ms, which is one minute.
         */
        private const val RESERVE_FLAG_REQUEST_TIMEOUT = 60_000L
    }

    internal lateinit var apiMustacheResolver: ApiMustacheResolver

    private lateinit var videoPlayer: VideoPlayer
    private lateinit var preferencesHelper: PreferencesHelper
    private lateinit var trackerManager: StatisticTrackerManager
    private lateinit var applicationContext: Context
    private var retrofit: Retrofit? = null

    private var currentStreamInfoProvider: StreamInfoProvider? = null
    private var currentOrbitInfoProvider: OrbitInfoProvider? = null
    /**
     * Both mainJob and viewModelScope are lateinit, so any coroutine launched before they are
     * assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var mainJob: CompletableJob
    private lateinit var viewModelScope: CoroutineScope

    /**
     * Written only through this MutableStateFlow; outside code reads the read-only state view,
     * whose setter is private, so state changes stay inside the view model.
     */
    internal lateinit var _state: MutableStateFlow<ViewModelState>
    lateinit var state: StateFlow<ViewModelState>
        private set

    /**
     * Events go through a SharedFlow rather than a StateFlow, so each event is delivered as it is
     * emitted and is not held as a current value the way state is.
     */
    internal lateinit var _uiEvents: MutableSharedFlow<PlayerUiEvent>
    lateinit var uiEvents: SharedFlow<PlayerUiEvent>
        private set

    /**
     * These flags are AtomicBoolean so a check and a change can happen in one step, such as
     * compareAndSet on first start, when coroutines and callbacks touch them from different
     * threads.
     */
    private lateinit var _isFirstStart: AtomicBoolean
    private lateinit var _isFirstStartMainContent: AtomicBoolean
    private lateinit var _needToShowPreRoll: AtomicBoolean
    private lateinit var _needToShowCatchupPreRoll: AtomicBoolean
    private lateinit var _isHidden: AtomicBoolean
    private lateinit var _isPictureInPicture: AtomicBoolean

    private lateinit var contentModeManager: ContentModeManager

    /**
     * Null while no program is known; collectors of currentProgram must handle null.
     */
    private lateinit var _currentProgram: MutableStateFlow<Program?>
    lateinit var currentProgram: StateFlow<Program?>
        private set
    /**
     * Kept as a SharedFlow rather than a StateFlow, so emitting the same timestamp twice still
     * reaches collectors instead of being dropped as a repeat.
     */
    internal lateinit var _currentTimestamp: MutableSharedFlow<Long>
    lateinit var currentTimestamp: SharedFlow<Long>
        private set

    internal var vodPrograms: List<Program>? = null

    internal var externalListeners: ValvoroTVPlayerFragmentListeners? = null
    internal var apiVodUrl: String? = null

    private var geoInfo: GeoInfo? = null

    internal var valvoroTVPlayer: ModernValvoroTVPlayer? = null
    internal var videoPanelPresenter: VideoPanelPresenter? = null

    /**
     * Starts at 0 until the player reports a position, so 0 may mean either not yet known or the
     * very start.
     */
    private var lastKnownPlayerTimestamp: Long = 0

    /**
     * Both sizes stay 0 until the view reports its dimensions, so code using them must handle a
     * zero size.
     */
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    private val defaultAdClickListener = object {
    }
    private val valvoroTVPlayerErrorHandlerDefault = object {
    }
    private val secondaryApiErrorListener = object {
    }
    private lateinit var catchUpPositionManager: CatchUpPositionManager

}
