package ru.welsavia.channelone.tv1player.ui

import androidx.lifecycle.ViewModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.player.LiveStreamInfoResolver
import ru.welsavia.channelone.tv1player.player.ModernValvoroTVPlayer
import ru.welsavia.channelone.tv1player.player.PlayerConfiguration
import ru.welsavia.channelone.tv1player.player.VideoPanelPresenter
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.util.GaidProvider
import ru.vitrinatv.di_annotations.ValvoroDIViewModel

@ValvoroDIViewModel
class ValvoroTVPlayerViewModel : ViewModel(), CompletionCallbacks {

    private lateinit var viewModelScope: CoroutineScope
    private lateinit var trackerManager: StatisticTrackerManager

    internal var valvoroTVPlayer: ModernValvoroTVPlayer? = null

    private var liveStreamInfoResolver: LiveStreamInfoResolver? = null
    internal var videoPanelPresenter: VideoPanelPresenter? = null

    private var epgProvider: EpgProvider? = null

    private var pendingFragmentViewParams: FragmentViewParams? = null
    private var dvrStartPositionMs: Long? = null

    /**
     * The reference is cleared after release so that a released provider is never used again and
     * getVodPrograms() returns an empty list.
     */
    private fun releaseEpgProvider() {
        epgProvider?.releaseEpgProvider()
        epgProvider = null
    }

    private lateinit var _uiEvents: MutableSharedFlow<PlayerUiEvent>
    private lateinit var _currentProgram: MutableStateFlow<Program>

    private var apiVodUrl: String? = null

    private lateinit var vodPrograms: List<Program>

    private lateinit var apiMustacheResolver: ApiMustacheResolver

    /**
     * Stops any ad and cancels the current player before releasing it, so no playback or ad keeps
     * running while the new configuration loads.
     */
    internal fun reInitializePlayerFromRemoteConfig(rawRemoteConfigUrl: String) {
        valvoroTVPlayer?.stopAdIfNeed()
        valvoroTVPlayer?.cancel()
        releasePlayer()
        getConfigurationFromUrl(rawRemoteConfigUrl)
    }

    internal fun initTracking(configUrl: String, playerConfiguration: PlayerConfiguration) {
        trackerManager.initialize(playerConfiguration)
        trackerManager.setSdkConfigUrl(
            configUrl = configUrl,
        )
        // Without an advertising id from the configuration or from GaidProvider this returns
        // early, so neither the ad id nor the EPG id reaches the tracker.
        val gaid = playerConfiguration.googleAdId ?: GaidProvider.getGaid() ?: return

        trackerManager.setGoogleAdId(gaid)

        trackEpgIdUpdate(playerConfiguration.epgId)
    }

    fun trackFullscreenChanged(isFullscreen: Boolean) {
        trackerManager.setIsFullscreen(isFullscreen)
    }

    internal fun trackApiParseError(apiUrl: String, e: Throwable) {
        trackerManager.onApiParseResponseError(
            apiUrl = apiUrl,
            error = e,
        )
    }

    internal fun trackApiHttpError(httpErrorCode: Int, apiUrl: String, e: Throwable) {
        trackerManager.onApiRequestHttpErrorCode(
            httpErrorCode = httpErrorCode,
            apiUrl = apiUrl,
            error = e,
        )
    }

    private fun trackEpgProviderUpdate(epgProvider: EpgProvider) {
        trackerManager.setEpgProvider(epgProvider)
    }

    private fun trackOrbitDataUpdate(orbitTrackingData: OrbitTrackingData) {
        trackerManager.replaceDataFromOrbit(orbitTrackingData)
    }

    private fun trackStreamPathParamsUpdate(streamPathParams: String) {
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
            throwable = exception,
            playerErrorCode = errorCode,
            errorId = errorId,
        )
    }

    private fun trackEpgIdUpdate(epgId: String) {
        trackerManager.setEpgId(epgId)
    }

    private val trackerForLegacyIntegration: ValvoroStatisticTracker
        get() = trackerManager.getTrackerForLegacyIntegration()

    private lateinit var contentModeManager: ContentModeManager
    private lateinit var _isFirstStart: AtomicBoolean
    private lateinit var _needToShowCatchupPreRoll: AtomicBoolean

    fun getVodPrograms(): List<Program> {
        // An empty list is returned both when no EPG provider is set and when the provider has no
        // VOD programs.
        val provider = epgProvider ?: return emptyList()
        return provider.getVodPrograms(apiVodUrl, apiMustacheResolver) ?: emptyList()
    }

    fun getCurrentContentMode(): ContentMode = contentModeManager.getCurrentMode()

    /**
     * The player and tracking are released before the scope is cancelled, so cleanup does not
     * depend on coroutines that are about to be cancelled.
     */
    override fun onCleared() {
        super.onCleared()
        release()
        clearTracking()
        viewModelScope.cancel()
    }

    /**
     * Records the new mode first, so that getModeBefore() in the checks below compares against the
     * mode that was active before this call.
     */
    private fun switchContentMode(mode: ContentMode) {
        contentModeManager.setMode(mode)
        mode.getModeName()?.let { trackerManager.setContentMode(it) }
        // Without pending fragment view params there is no view to play into, so only the mode and
        // its tracking name are updated.
        if (pendingFragmentViewParams == null) return
        // Only a change of mode name rebuilds the player and shows the catch-up pre-roll;
        // switching between two programs of the same mode keeps the current player.
        if (contentModeManager.getModeBefore().getModeName() != mode.getModeName()) {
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
                // Live playback has no DVR start offset, so any position left over from an earlier
                // DVR session is dropped.
                dvrStartPositionMs = null
                viewModelScope.launch(Dispatchers.Main) {
                    // Without a usable resolved stream, the stream info has to be fetched first
                    if (_isFirstStart.get() || actualStream == null || actualStream?.getUrlsQueue()?.isNotEmpty() == false) {
                        createPlayer()
                        fetchOrbitAndStreamInfo()
                    } else {
                        if (valvoroTVPlayer == null) {
                            createPlayer()
                        }
                        // Staying in Live with a resolved stream reuses the known source info and
                        // shows it at once instead of fetching it again.
                        if (contentModeManager.getModeBefore() is ContentMode.Live) {
                            valvoroTVPlayer?.showVideo(
                                needToShowImmediately = true,
                                isLive = false,
                                needToShowPrerolAd = true,
                                actualStream?.getSourceInfo(false)
                            )
                        } else {
                            startPlayer(
                                needToShowImmediately = true
                            )
                        }
                    }
                }
            }

            is ContentMode.Dvr -> {
                viewModelScope.launch(Dispatchers.Main) {
                    _uiEvents.emit(PlayerUiEvent.ShowProgressBar)
                    // Without a DVR streams URL, DVR cannot be played: an LS error is reported and
                    // the mode falls back to Live.
                    if (playerConfiguration.streamsApiDvrUrl != null) {
                        if (valvoroTVPlayer == null) {
                            createPlayer()
                        }
                        // Known DVR stream data without any URLs is requested again
                        if (liveStreamInfoResolver?.getDvrStreamData()?.getUrlsQueue()?.isEmpty() == true) {
                            requestLiveStreamInfo()
                        } else {
                            startPlayer(
                                needToShowImmediately = true
                            )
                        }
                    } else {
                        processError(ErrorId.LS, "Failed to get DVR stream")
                        // This recursive call runs inside the launched coroutine and goes through
                        // the Live branch, which never leads back to DVR.
                        switchContentMode(ContentMode.Live)
                    }
                }
            }

            is ContentMode.Vod -> {
                dvrStartPositionMs = null
                // The balancer URL of the program's VOD entry is the only playable source; a
                // program without one falls back to Live.
                val url = mode.getProgram().vod?.getBalancer()
                if (url != null) {
                    viewModelScope.launch {
                        if (valvoroTVPlayer == null) {
                            createPlayer()
                        }
                        _uiEvents.emit(PlayerUiEvent.ShowProgressBar)
                        // Cleared again here because this runs later in the coroutine, after the
                        // outer assignment.
                        dvrStartPositionMs = null
                        requestLiveStreamInfo()

                        // The panel timestamps are offset by the current program's start time, so
                        // the VOD position is shown relative to when that program began.
                        videoPanelPresenter?.setBaseTimestamp(_currentProgram.value.getPeriod().getStartTime())
                    }
                } else {
                    processError(ErrorId.LS, "VOD URL is missing")
                    switchContentMode(ContentMode.Live)
                }
            }
        }
    }
}
