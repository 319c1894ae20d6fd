package ru.welsavia.channelone.tv1player.ui

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.api.OrbitInfoProvider
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.api.StreamInfoProvider
import ru.welsavia.channelone.tv1player.api.model.LiveStreamApiDataSource
import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.player.CatchUpPositionManager
import ru.welsavia.channelone.tv1player.player.ModernValvoroTVPlayer
import ru.welsavia.channelone.tv1player.player.OnChromeCastStateChangedListener
import ru.welsavia.channelone.tv1player.player.VideoPanelPresenter
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragmentListeners
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.model.AdPlayerSettings
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.OrbitDependentlyDataSource
import ru.welsavia.channelone.tv1player.player.model.OrbitInfo
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.player.model.mapper.OrbitDependentlyDataSourceMapper
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.PreferencesHelper
import ru.vitrinatv.di_annotations.ValvoroDIViewModel

@ValvoroDIViewModel
internal class ValvoroTVPlayerViewModel(
    private val preferencesHelper: PreferencesHelper,
    private val contentModeManager: ContentModeManager,
    private val applicationContext: Context,
    private val videoPlayer: VideoPlayer,
    private val apiMustacheResolver: ApiMustacheResolver,
    private val secondaryApiErrorListener: SecondaryApiErrorListener,
    private val catchUpPositionManager: CatchUpPositionManager,
) : ViewModel(), CompletionCallbacks {

    /**
     * This must be assigned before fetchOrbitAndStreamInfo runs, because both providers are built
     * from it.
     */
    private lateinit var retrofit: Retrofit

    private var orbitDependentlyDataSource: OrbitDependentlyDataSource? = null
    private var currentOrbitInfoProvider: OrbitInfoProvider? = null
    private var currentStreamInfoProvider: StreamInfoProvider? = null
    private var epgProvider: EpgProvider? = null

    private var onChromeCastStateChangedListener: OnChromeCastStateChangedListener? = null
    private var valvoroTVPlayer: ModernValvoroTVPlayer? = null

    private var videoPanelPresenter: VideoPanelPresenter? = null

    /**
     * The scope runs on the main dispatcher. With SupervisorJob, one failed child coroutine does
     * not cancel the other children.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private val _uiEvents = MutableSharedFlow<PlayerUiEvent>()

    private var pendingFragmentViewParams: FragmentViewParams? = null

    private fun createPlayer() {
        val fragmentViewParams = pendingFragmentViewParams

        // With no pending view params there is nothing to attach the player to. The view model
        // reports an LS error dialog and stops without building a player.
        if (fragmentViewParams == null) {
            // emit suspends on a shared flow, so it is launched on the main-dispatcher scope.
            // createPlayer itself stays non-suspending.
            viewModelScope.launch {
                _uiEvents.emit(
                    PlayerUiEvent.ShowErrorDialog(
                        errorId = ErrorId.LS,
                        message = "ERROR - Fragment views is null!",
                        isCloseActivityWhenNegative = playerConfiguration.isCloseActivityWhenNegative,
                    )
                )
            }
            return
        }

        val adPlayerSettings = AdPlayerSettings(
            adLoadOnQuartile = playerConfiguration.adLoadOnQuartile,
            midrollSlotDurationBehaviour = playerConfiguration.midrollSlotDurationBehaviour,
            adLinkClickListener = { url ->
                val adClick = externalListeners.adClickListener
                adClick?.onAdClicked(url)
            },
            isMultiVastActive = playerConfiguration.isUseMultiVast,
        )

        // The player is built only while a VideoPanelPresenter is set. Without one,
        // valvoroTVPlayer keeps its previous value, which may be null.
        videoPanelPresenter?.let { presenter ->
            valvoroTVPlayer = ModernValvoroTVPlayer(
                applicationContext = applicationContext,
                videoPlayer = videoPlayer,
                videoPanel = fragmentViewParams.liveStreamVideoPanel,
                adContainerViewGroup = fragmentViewParams.adContainerViewGroup,
                tvisContainer = fragmentViewParams.tvisContainer,
                videoContainer = fragmentViewParams.videoContainer,
                completionCallbacks = this,
                adEventsListener = externalListeners.adEventsListener,
                isPictureInPicture = _isPictureInPicture.get(),
                isFirstStart = _isFirstStart.get(),
                isFirstStartMainContent = _isFirstStartMainContent.get(),
                adPlayerSettings = adPlayerSettings,
                playerConfiguration = playerConfiguration,
                statisticTrackers = trackerForLegacyIntegration,
                playerInitStartTime = fragmentViewParams.playerInitStartTime,
                vastViewOverlayProducer = externalListeners.vastViewOverlayProducer,
                preferencesHelper = preferencesHelper,
                contentModeManager = contentModeManager,
                catchUpPositionManager = catchUpPositionManager,
                panelPresenter = presenter,
            )
        }

        // Every step below is skipped when the player was not built, which happens when no
        // VideoPanelPresenter was set before this call.
        valvoroTVPlayer?.apply {
            if (playerConfiguration.isAutoCappingEnabled) {
                // The arguments go in height-then-width order. viewHeight and viewWidth start at 0
                // until they are set.
                setMaxResolution(viewHeight, viewWidth)
            }
            if (playerConfiguration.isForcedCappingEnabled) {
                setForceCappingBitrate(playerConfiguration.forcedCappingMaxBitrateBps)
            }
            // Aesthete capping applies only to non-TV players, even when it is enabled in the
            // configuration.
            if (playerConfiguration.isAestheteCappingEnabled && !playerConfiguration.isTvPlayer) {
                setAestheteCappingBitrate(playerConfiguration.aestheteCappingMaxBitrateBps)
            }
            // The auto-capping flag is passed on every build, so a player built with capping off
            // has it set explicitly to false.
            setAutoCappingIsEnabled(playerConfiguration.isAutoCappingEnabled)
            setDisplay(fragmentViewParams.videoContainer)
            onChromeCastStateChangedListener?.let {
                setOnChromeCastStateAvailableListener(it)
            }
        }
    }

    private suspend fun fetchOrbitAndStreamInfo() {
        currentOrbitInfoProvider = OrbitInfoProvider(
            retrofit = retrofit,
            playerConfiguration = playerConfiguration,
            secondaryApiErrorListener = secondaryApiErrorListener,
        )
        // If setUpCurrentOrbit returns null, no orbit is sent and no stream data is collected. The
        // provider also stays assigned in that case.
        currentOrbitInfoProvider?.setUpCurrentOrbit()?.let { orbitData ->
            sendSelectedOrbit(orbitData.orbitInfo)
            collectStreamData(orbitData.liveStreamApiDataSource, orbitData.orbitTrackingData)
        }
    }

    private fun sendSelectedOrbit(orbitInfo: OrbitInfo) {
        Loggi.d("SELECTED_TIMEZONE_VM", "selected orbit is: $orbitInfo")
        // An epgId of -1 is treated as having no EPG id, so no EPG id update is tracked for it.
        // The orbit change is still reported to the listener.
        if (orbitInfo.epgId != -1) {
            trackEpgIdUpdate(orbitInfo.epgId.toString())
        }
        externalListeners.valvoroTVPlayerListener.onOrbitChanged(orbitInfo)
    }

    private suspend fun collectStreamData(
        liveStreamApiDataSource: LiveStreamApiDataSource,
        orbitTrackingData: OrbitTrackingData
    ) {
        // The EPG provider is initialised before it is tracked, so trackEpgProviderUpdate receives
        // the provider built from this orbit's epgUrl.
        initEpgProvider(liveStreamApiDataSource.epgUrl)
        trackEpgProviderUpdate(epgProvider)
        trackOrbitDataUpdate(orbitTrackingData)

        // The custom CDN domain is set on the resolver before the StreamInfoProvider that uses
        // that resolver is built.
        playerConfiguration.customCdnDomain?.let {
            apiMustacheResolver.setCustomCdnDomain(it)
        }

        // The orbit provider is no longer needed once its result is in hand. Clearing it here
        // means a later orbit lookup always builds a fresh provider.
        currentOrbitInfoProvider = null
        // The mapped source has to be set before requestLiveStreamInfo runs, so the stream request
        // sees the data of the orbit that was just selected.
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
     * These flags are read when the player is built and passed into it.
     */
    private val _isFirstStart = AtomicBoolean(true)
    private val _isFirstStartMainContent = AtomicBoolean(true)
    private val _isPictureInPicture = AtomicBoolean(false)

    internal lateinit var externalListeners: ValvoroTVPlayerFragmentListeners

    private var viewWidth = 0
    private var viewHeight = 0
}
