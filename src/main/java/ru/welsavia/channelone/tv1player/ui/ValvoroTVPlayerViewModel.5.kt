package ru.welsavia.channelone.tv1player.ui

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import com.google.android.exoplayer2.ui.StyledPlayerView
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.ad.AdClickListener
import ru.welsavia.channelone.tv1player.cast.ChromeCastStreamListener
import ru.welsavia.channelone.tv1player.epg.EpgListener
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.player.ConfigurationMapper
import ru.welsavia.channelone.tv1player.player.ModernValvoroTVPlayer
import ru.welsavia.channelone.tv1player.player.OnChromeCastStateChangedListener
import ru.welsavia.channelone.tv1player.player.PlayerConfiguration
import ru.welsavia.channelone.tv1player.player.VideoPanelPresenter
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerErrorHandler
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragmentListeners
import ru.welsavia.channelone.tv1player.player.ValvoroTvPlayerLifecycleBehaviour
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.listeners.OnFetchAvailableQualitiesListener
import ru.welsavia.channelone.tv1player.player.listeners.OnSubtitlesAvailableListener
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.widget.LiveStreamControlsView
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay
import ru.valvoro.tvis.views.TvisContainerView
import ru.vitrinatv.di_annotations.ValvoroDIViewModel

@ValvoroDIViewModel
internal class ValvoroTVPlayerViewModel(
) : ViewModel(), CompletionCallbacks {

    private lateinit var videoPlayer: VideoPlayer
    internal var valvoroTVPlayer: ModernValvoroTVPlayer? = null
    internal var videoPanelPresenter: VideoPanelPresenter? = null
    internal lateinit var externalListeners: ValvoroTVPlayerFragmentListeners

    private lateinit var viewModelScope: CoroutineScope
    private lateinit var state: StateFlow<ViewModelState>
    private var onChromeCastStateChangedListener: OnChromeCastStateChangedListener? = null

    private lateinit var rawInitialConfigUrlFromArgs: String
    private var vlightTokenFromArgs: String? = null
    private var retrofit: Retrofit? = null

    private var pendingFragmentViewParams: FragmentViewParams? = null

    private var viewHeight = 0
    private var viewWidth = 0

    private lateinit var _isHidden: AtomicBoolean
    private lateinit var _currentProgram: MutableStateFlow<Program>
    private var currentActualConfigUrl: String? = null
    private lateinit var defaultAdClickListener: AdClickListener
    private lateinit var valvoroTVPlayerErrorHandlerDefault: ValvoroTVPlayerErrorHandler

    internal lateinit var _uiEvents: MutableSharedFlow<PlayerUiEvent>

    private lateinit var contentModeManager: ContentModeManager

    private var isNeedToGetNewLiveStreamInfo = false

    /**
     * A null listener falls back to the default, so externalListeners never holds a null ad click
     * listener set through this method.
     */
    fun setExternalAdClickListener(adClickListener: AdClickListener?) {
        externalListeners = externalListeners.copy(
            adClickListener = adClickListener ?: defaultAdClickListener
        )
    }

    fun setExternalEpgListener(listener: EpgListener) {
        externalListeners = externalListeners.copy(epgListener = listener)
    }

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
        externalListeners = externalListeners.copy(onFetchAvailableQualitiesListener = listener)
    }

    fun setExternalOnSubtitlesAvailableListener(listener: OnSubtitlesAvailableListener?) {
        externalListeners = externalListeners.copy(onSubtitlesAvailableListener = listener)
    }

    /**
     * The ad click listener and error handler fall back to the defaults when null; the other
     * listeners are kept as passed.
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
        val newFragmentViewParams = FragmentViewParams(
            liveStreamVideoPanel = videoPanel,
            adContainerViewGroup = adContainerViewGroup,
            tvisContainer = tvisContainer,
            videoContainer = videoContainer,
            playerInitStartTime = playerInitStartTime,
        )
        // These params are held as pending because the player is not built here; the content
        // switch below is what consumes them.
        pendingFragmentViewParams = newFragmentViewParams

        // A presenter is only built when the params carry a video panel, so an existing presenter
        // stays in place if the panel is null.
        newFragmentViewParams.liveStreamVideoPanel?.let {
            videoPanelPresenter =
                VideoPanelPresenter(it, videoPlayer, Loggi, viewModelScope)
        }

        // Idle means no content has been chosen yet, so the first views start in Live mode; any
        // other mode is re-applied so new views pick up the content already selected.
        when (contentModeManager.currentMode) {
            is ContentMode.Idle -> switchContentMode(ContentMode.Live)
            else -> switchContentMode(contentModeManager.currentMode)
        }
    }

    fun retryPlayerSetup() {
        when (playerConfiguration.configurationState) {
            PlayerConfiguration.ConfigurationState.COMPLETE -> {
                // The flag makes the restartPlayer call below re-run the content switch for fresh
                // live stream info instead of reusing the old player setup.
                isNeedToGetNewLiveStreamInfo = true
                valvoroTVPlayer?.let {
                    // Any running ad is stopped and the current player cancelled before the
                    // restart, and the stream UI is disabled until the new player is ready.
                    valvoroTVPlayer?.stopAdIfNeed()
                    valvoroTVPlayer?.cancel()
                    viewModelScope.launch(Dispatchers.Main) {
                        _uiEvents.emit(PlayerUiEvent.DisableStreamPlayerUi(true))
                    }
                }
                // The buffering timeout is only armed when the configuration gives one; a null
                // value means no timeout check.
                playerConfiguration.errorIfNoFirstPlayOrAdAfterMsec?.let { timeout ->
                    setupBufferingTimeoutChecker(timeout)
                }
                restartPlayer(isAutoPlay = true)
            }

            PlayerConfiguration.ConfigurationState.IN_PROGRESS -> {
                // Configuration is still loading: load it again from the last known config url
                viewModelScope.launch {
                    // The last resolved config url wins; the url from the arguments is only a
                    // fallback, and it may be empty.
                    reInitializePlayerFromRemoteConfig(currentActualConfigUrl ?: rawInitialConfigUrlFromArgs)
                }
            }
        }
    }

    /**
     * The default turns autoplay off while state is being restored, so a restored player does not
     * start playing by itself.
     */
    fun restartPlayer(isAutoPlay: Boolean = !isRestoring, isError: Boolean = false) {
        // The old player is released before either branch runs, so a new player or a fresh content
        // switch never overlaps the previous one.
        releasePlayer()

        viewModelScope.launch {
            _uiEvents.emit(PlayerUiEvent.ShowProgressBar)
        }

        // The flag is cleared before switching so a later restart goes back to reusing the current
        // stream info instead of fetching it again.
        if (isNeedToGetNewLiveStreamInfo) {
            isNeedToGetNewLiveStreamInfo = false

            switchContentMode(contentModeManager.currentMode)
        } else {
            createPlayer()
            startPlayer(autoPlayback = isAutoPlay, isError = isError)
        }
    }

    private var isRestoring = false

    fun notifyRestorationState(isRestoring: Boolean) {
        this.isRestoring = isRestoring
    }

    fun onPlayerViewSizeChanged(viewHeight: Int, viewWidth: Int) {
        with(this) {
            this.viewHeight = viewHeight
            this.viewWidth = viewWidth
        }
        // The size is always stored, but the player's resolution is only capped when auto capping
        // is on.
        if (playerConfiguration.isAutoCappingEnabled) {
            valvoroTVPlayer?.setMaxResolution(viewHeight, viewWidth)
        }
    }

    fun setChromeCastStateChangedListener(listener: OnChromeCastStateChangedListener) {
        onChromeCastStateChangedListener = listener
    }

    /**
     * Only started, prepared or paused players count as ready for cast; a null player or any other
     * state gives false.
     */
    fun isStateCorrectForChromeCast(): Boolean =
        when (valvoroTVPlayer?.state) {
            VideoPlayer.State.STARTED,
            VideoPlayer.State.PREPARED,
            VideoPlayer.State.PAUSED,
            -> true

            else -> false
        }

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

    fun resumePlayerFromBackground() {
        // The hidden flag is cleared first so the player already counts as visible when it
        // resumes.
        setPlayerHiddenState(false)
        valvoroTVPlayer?.let {
            (it as ValvoroTvPlayerLifecycleBehaviour).resumeFromBackground(
                playerConfiguration.isPlayingInBackground
            )
        }
    }

    /**
     * The mappers fill the same configuration in order: device type, controls, optional behaviour,
     * then ads. A null bundle leaves their defaults in place.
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

        // A missing url becomes an empty string, so later code never sees null here.
        rawInitialConfigUrlFromArgs = arguments?.getString("arg_remote_config_url", "").orEmpty()

        vlightTokenFromArgs = arguments?.getString("access_token", "")

        // Retrofit is built after the token and url are read from the arguments.
        retrofit = setupRetrofit()

        // The user agent and tunneling flag come from the configuration just mapped, so
        // videoPlayer must be set up before this runs.
        videoPlayer.apply {
            setUserAgent(configuration.userAgent)
            setTunnelingEnabled(configuration.isTunnelingEnabled)
        }
    }

}
