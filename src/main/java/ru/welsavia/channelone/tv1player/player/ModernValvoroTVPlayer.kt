/*
 * Runs one playback session on top of VideoPlayer: it moves the player between content types
 * (main, DVR, VOD, advert, restriction, geo-block) and states, and reports each move to the
 * statistics tracker, heartbeat tracker and completion callbacks. start() stores the data source,
 * builds the ad resolvers, hands them to PlayerAdManagerImpl and launches runStart on Main.
 * startAfterEpgUpdate then either shows the geo-block or starts ad schedule fetching, restriction
 * observing, heartbeats, a pre-roll or the content, and the metadata collector. The ad manager
 * calls back through onStartPlayingAd and the finish*Slot methods, which swap the ad container and
 * the stream surface and pick the next player state. All coroutines share one Main-based scope;
 * stop() cancels them and sets isPlayerReleased, after which ad callbacks no longer change the
 * player state.
 */
package ru.welsavia.channelone.tv1player.player

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.exoplayer2.ui.StyledPlayerView

import java.net.URL
import java.util.Date
import java.util.Locale

import kotlin.coroutines.CoroutineContext
import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.ad.AdBracketsResolver
import ru.welsavia.channelone.tv1player.ad.AdMustacheResolver
import ru.welsavia.channelone.tv1player.ad.PlayerAdManager
import ru.welsavia.channelone.tv1player.ad.PlayerAdManagerCallbacks
import ru.welsavia.channelone.tv1player.ad.PlayerAdManagerImpl
import ru.welsavia.channelone.tv1player.api.entries.AdInjectSchedule
import ru.welsavia.channelone.tv1player.api.entries.AdInjection
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.model.AdPlayerSettings
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.MainStream
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource
import ru.welsavia.channelone.tv1player.player.model.SourceInfo
import ru.welsavia.channelone.tv1player.player.model.VideoType
import ru.welsavia.channelone.tv1player.player.model.VolumeState
import ru.welsavia.channelone.tv1player.tracker.internal.AdTrackingData
import ru.welsavia.channelone.tv1player.tracker.internal.HeartbeatTracker
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.ui.ContentModeManager
import ru.welsavia.channelone.tv1player.ui.VideoPlayer
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.MetadataStateBus
import ru.welsavia.channelone.tv1player.util.PlaybackPosition
import ru.welsavia.channelone.tv1player.util.PlayerBufferingStateBus
import ru.welsavia.channelone.tv1player.util.PlayerQualityStateBus
import ru.welsavia.channelone.tv1player.util.PlayerStateBus
import ru.welsavia.channelone.tv1player.util.PreferencesHelper
import ru.welsavia.channelone.tv1player.util.ResolutionStateBus
import ru.welsavia.channelone.tv1player.util.TimeUtils
import ru.welsavia.channelone.tv1player.widget.ValvoroPlayerToolbarListener
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay
import ru.valvoro.tvis.TvisSDK
import ru.valvoro.tvis.interfaces.TvisEventsListener
import ru.valvoro.tvis.views.TvisContainerView

import tv.valvoro.ads.entries.AdData

/**
 * Controller behind several player interfaces that wires the video player, the panel presenter,
 * the ad manager, tvis and the trackers together. isFirstStart and isFirstStartMainContent are
 * one-shot flags that are cleared the first time the matching tracking event fires.
 * isInPictureInPicture is updated through setIsInPictureOnPicture and stops ads and the
 * hidden-player pause while it is true.
 */
@Suppress("LongParameterList")
class ModernValvoroTVPlayer(
    private val context: Context,
    private val videoPlayer: VideoPlayer,
    internal val videoPanel: VideoPanel,
    private val adContainerViewGroup: ViewGroup,
    private val tvisContainer: TvisContainerView,
    private val videoContainer: StyledPlayerView,
    internal val completionCallbacksListener: CompletionCallbacks,
    private var adEventsListener: AdEventsListener,
    private var isInPictureInPicture: Boolean,
    private var isFirstStart: Boolean,
    private var isFirstStartMainContent: Boolean,
    private val adPlayerSettings: AdPlayerSettings,
    private val playerConfiguration: PlayerConfiguration,
    internal val valvoroStatisticTracker: ValvoroStatisticTracker?,
    private val summaryPrerollTimeMsec: Long,
    private val vastViewOverlayProducer: (() -> VastViewOverlay)?,
    private val preferencesHelper: PreferencesHelper,
    internal val contentModeManager: ContentModeManager,
    internal val catchUpPositionManager: CatchUpPositionManager,
    private val videoPanelPresenter: VideoPanelPresenter
) : ValvoroTvPlayerApi,
    ValvoroTVPlayerInternalInterface,
    RestrictionsListener,
    ValvoroTvPlayerLifecycleBehaviour,
    PlayerAdManagerCallbacks,
    CoroutineScope {

    /**
     * Constants shared by every instance.
     */
    companion object {
        private const val TAG = "ModernValvoroPlayer+++"
        /**
         * Minimum spacing in milliseconds between two updates of lastFailureTimestamp in the main
         * panel's onError.
         */
        private const val COUNT_GAP = 10000L
        private const val AD_INJECTION_PAUSE_GAP_WHEN_AD_PLAY = 500L
    }

    /**
     * With a SupervisorJob, a failing child coroutine does not cancel its siblings. stop() cancels
     * only the children, so the job stays active and a later start() can still launch coroutines.
     */
    private val job = SupervisorJob()
    /**
     * Main plus the job, so any launch without an explicit dispatcher runs on the main thread and
     * is cancelled by stop().
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    // Listeners
    internal var onChromeCastStateChangedListener: OnChromeCastStateChangedListener =
        DefaultChromeCastStateListener()

    // Tvis
    internal var tvisSDK: TvisSDK? = null

    // Controller and panel listeners initialization
    internal var mHeartbeatTracker: HeartbeatTracker? = null

    // Data source
    internal lateinit var playerDataSource: PlayerDataSource

    // Utils
    internal lateinit var adBracketResolver: AdBracketsResolver
    private lateinit var adMustacheResolver: AdMustacheResolver
    private var epgProvider: EpgProvider? = null

    // Internal variables
    internal var selectedQuality: Quality = Quality.Auto

    /**
     * Read by the ad manager through isPlayerHiddenProvider and by the panel callbacks, so writes
     * must be visible across threads.
     */
    @Volatile
    private var isPlayerHidden: Boolean = false

    /**
     * True when the restriction replacement URL is empty or the replacement stream failed. In that
     * case the stream surface is hidden and the host shows its own blackout, so startMainVideo
     * must re-enable the surface.
     */
    private var isNeedDefaultBlackout = false
    /**
     * Set by stop() and never cleared here. Once set, ad start and stream start callbacks only
     * clear the ad and return.
     */
    private var isPlayerReleased = false
    /**
     * Wall-clock milliseconds of the last pause click. 0 means no pause yet, and both pause-roll
     * checks return false for it.
     */
    internal var lastPauseTimestamp = 0L
    /**
     * Moves forward in onError only when more than COUNT_GAP ms have passed since its last value.
     */
    private var lastFailureTimestamp = 0L
    /**
     * Last timestamp reported by onTimeLineChanged. It is saved as the DVR resume position on
     * pause.
     */
    private var lastKnowTimestamp = 0L
    /**
     * playbackTimestamp taken when content starts or a pre-roll ends; isMidrollTimeout measures
     * from it.
     */
    private var lastAdSlotFinished: Long = 0
    /**
     * Wall-clock start of watching, set in startAfterEpgUpdate; getSummaryWatchTime counts whole
     * seconds from it.
     */
    private var summaryWatchTime: Long = 0
    /**
     * Offset subtracted from wall-clock time to get playbackTimestamp.
     */
    internal var playbackDelta = 0L
    /**
     * Last exception from the main stream. It is passed with every later main-content error
     * report, even one caused by something else.
     */
    private var lastStreamException: Exception? = null
    /**
     * Timestamp of the first timeline event in VOD mode, reset to 0 by start(). finishMidRollSlot
     * uses it to turn an absolute mid-roll end time into a seek offset.
     */
    private var vodStartTimeMs: Long = 0
    /**
     * Copied from the data source on start and passed to disableStreamPlayer when an ad begins.
     */
    private var needToShowProgressBar = true
    /**
     * Fed from the ad schedule and checked by isAdNotAllowed. A change from true to false also
     * stops the current ad; a change back to true restarts nothing.
     */
    private var isLinearAdvertisementAllowed: Boolean = true
        set(isAllowed) {
            // The condition holds only when the old value was true and the new value is false.
            if (!isAllowed && isAllowed != field) {
                // The setter can run on the IO fetcher, so stopping the ad is posted to Main.
                launch(Dispatchers.Main) { stopAdIfNeed() }
            }
            field = isAllowed
        }
    /**
     * Written only by the schedule fetcher and read by startTvisServiceIfNeed before it builds a
     * tvis instance.
     */
    private var isTvisAllowed: Boolean = true
        set(isAllowed) {
            // Starting or stopping tvis happens only on a change of value, so repeated schedule
            // refreshes with the same flag do not restart the SDK. This setter runs on the IO
            // dispatcher when driven by the schedule fetcher, so the start or stop is posted to Main.
            if (isAllowed != field) {
                launch(Dispatchers.Main) {
                    if (isAllowed) {
                        startTvisServiceIfNeed()
                    } else {
                        stopTvisService()
                    }
                }
            }
            // Dispatchers.Main posts the block, so it runs after this assignment.
            // startTvisServiceIfNeed therefore already sees the new value when it checks
            // isTvisAllowed.
            field = isAllowed
        }

    /**
     * Cancelled at the start of every start() so a restart does not leave a second metadata
     * collector running.
     */
    private var metadataListenerJob: Job? = null
    /**
     * Cancelled before each new fetch and on stop.
     */
    private var adScheduleFetcherJob: Job? = null

    /**
     * Created only when the restriction API config is valid; otherwise the restriction calls stay
     * no-ops.
     */
    internal var restrictionsResolver: RestrictionsResolver? = null
    /**
     * The two lambdas are evaluated on each call, so the ad manager always sees the current hidden
     * state and ad permission, not the values at construction time.
     */
    internal val playerAdManager: PlayerAdManager = PlayerAdManagerImpl(
        context = context,
        adContainerViewGroup = adContainerViewGroup,
        adPlayerSettings = adPlayerSettings,
        playerConfiguration = playerConfiguration,
        valvoroStatisticTracker = valvoroStatisticTracker,
        preferencesHelper = preferencesHelper,
        callbacks = this,
        summaryPrerollTimeMsec = summaryPrerollTimeMsec,
        vastViewOverlayProducer = vastViewOverlayProducer,
        isPlayerHiddenProvider = { isPlayerHidden },
        isAdNotAllowed = { isAdNotAllowed() }
    )

    /**
     * Read once from the configuration at construction and used for every prepareVideo call and
     * for tvis.
     */
    private val userAgent = playerConfiguration.userAgent
    private val playerConnectionTimeoutMs = playerConfiguration.playerConnectTimeoutMs
    private val playerReadTimeOutMs = playerConfiguration.playerReadTimeoutMs

    // Ad injections
    internal var mAdInjections: List<AdInjection> = ArrayList()

    /**
     * Three bus collectors start when the object is created and live until stop() cancels the
     * scope's children; start() does not relaunch them.
     */
    init {
        launch { PlayerStateBus.playerState.collect(PlayerStateCollector(this@ModernValvoroTVPlayer)) }
        launch {
            PlayerBufferingStateBus.playerBufferingState
                .collect(PlayerBufferingCollector(this@ModernValvoroTVPlayer))
        }
        launch { ResolutionStateBus.resolutionState.collect(VideoResolutionCollector(this@ModernValvoroTVPlayer)) }
    }

    /**
     * Maps a player state and content type to one tracker timer event, and the order of the
     * branches decides overlaps. A preparing state during the very first start wins over
     * everything. Any other preparing state comes before the content-type checks. ADVERT(PAUSED)
     * counts as an ad, not a pause. GEO_BLOCKED is timed as main content in any state. For
     * example, MAIN(PAUSED) reaches onPaused, while RESTRICTION(STARTED) reaches onBlackoutStarted
     * before the STARTED branch.
     */
    internal fun updateTrackerState(state: VideoPlayer.State, contentType: VideoPlayer.ContentType) {
        // Nothing to update when there is no tracker.
        val trackerTimerStateChanger = valvoroStatisticTracker?.trackerTimerStateChanger ?: return
        val isPreparing = state is VideoPlayer.State.PREPARED || state is VideoPlayer.State.PREPARING
        when {
            isFirstStart && isPreparing -> trackerTimerStateChanger.onPlayerInitBeforeStreamStart()
            isPreparing -> trackerTimerStateChanger.onInitialBuffering()
            contentType is VideoPlayer.ContentType.ADVERT -> trackerTimerStateChanger.onAdStarted()
            state is VideoPlayer.State.PAUSED -> trackerTimerStateChanger.onPaused()
            contentType is VideoPlayer.ContentType.RESTRICTION -> trackerTimerStateChanger.onBlackoutStarted()
            contentType is VideoPlayer.ContentType.GEO_BLOCKED -> trackerTimerStateChanger.onMainContentStarted()
            state is VideoPlayer.State.STARTED -> trackerTimerStateChanger.onMainContentStarted()
            else -> trackerTimerStateChanger.onClear()
        }
    }

    /**
     * Picks the schedule URL and refresh period from the current content mode. MAIN uses the data
     * source's URL and period as given. DVR turns seconds into milliseconds, for example 30 s
     * becomes 30000 ms. VOD fetches once from the current VOD program.
     */
    private fun startAdScheduleFetching() {
        // Any earlier fetcher is cancelled even when no new one starts, so at most one fetcher
        // runs.
        adScheduleFetcherJob?.cancel()

        var isOneTimeFetch = false
        val url: String?
        val period: Long

        // MAIN checks the data source's isUsingAdInjections flag, while DVR and VOD check the
        // configuration's flag.
        when (contentModeManager.toPlayerContentType()) {
            is VideoPlayer.ContentType.MAIN -> {
                if (playerDataSource.isUsingAdInjections) {
                    url = playerDataSource.adInjectionsScheduleUrl
                    period = playerDataSource.adScheduleRefreshPeriod.toLong()
                } else {
                    url = null
                    period = 0L
                }
            }
            is VideoPlayer.ContentType.DVR -> {
                if (playerConfiguration.isUsingAdInjections) {
                    url = playerDataSource.dvrAdInjectionsUrl
                    period = playerConfiguration.dvrAdInjectionsRefreshSec * 1000L
                } else {
                    url = null
                    period = 0L
                }
            }
            is VideoPlayer.ContentType.VOD -> {
                if (playerConfiguration.isUsingAdInjections) {
                    url = epgProvider?.currentVodProgram?.vodAdInjectionsUrl
                    period = 0L
                    isOneTimeFetch = true
                } else {
                    url = null
                    period = 0L
                }
            }
            else -> {
                url = null
                period = 0L
            }
        }

        // A null or empty URL starts nothing, and mAdInjections keeps its last value.
        if (!url.isNullOrEmpty()) {
            adScheduleFetcherJob = launchAdScheduleFetcher(url, period, isOneTimeFetch)
        }
    }

    /**
     * Loop on the IO dispatcher that repeatedly refreshes the injection list and the two allow
     * flags. The flag setters post their side effects to Main.
     */
    private fun launchAdScheduleFetcher(
        url: String,
        refreshIntervalMs: Long,
        isOneTimeFetch: Boolean
    ): Job {
        return launch(Dispatchers.IO) {
            // Without a repository the job ends at once and the fields stay unchanged.
            val repository = playerDataSource.advertInjectionsRepository ?: return@launch
            while (isActive) {
                // A null schedule becomes the empty schedule, so the allow flags take that
                // schedule's values.
                val schedule = repository.schedule(url) ?: AdInjectSchedule.emptyAdInjectSchedule()
                mAdInjections = schedule.adInjections ?: emptyList()
                isLinearAdvertisementAllowed = schedule.linearAdvertisementAllowed
                isTvisAllowed = schedule.tvisAllowed

                // Checked before the delay so a one-time fetch never waits. The delay itself ends
                // as soon as the job is cancelled.
                if (isOneTimeFetch || !isActive) break
                delay(refreshIntervalMs)
            }
        }
    }

    //region Epg
    internal fun isAdsAllowedFromEpg(): Boolean {
        // With no provider or no current program, the empty program's isAdvertsAllowed decides.
        val currentProgram = epgProvider?.currentProgram ?: Program.emptyProgram()
        Loggi.w("CURRENT_PROGRAM", currentProgram.toString())
        if (!currentProgram.isAdvertsAllowed) {
            Loggi.w("EPG_ADVERTISMENT is disabled, skip ads")
        }
        return currentProgram.isAdvertsAllowed
    }
    //endregion

    //region Restrictions
    private fun setupRestrictionObserve(playerDataSource: PlayerDataSource) {
        // Builds the resolver with this object as listener, so startRestriction and startMainVideo
        // are driven by its observations.
        if (playerDataSource.isValidRestrictionApiConfigData) {
            Loggi.w("RESTRICTIONS_IS_CONFIGURED ", "Try to start to observe restrictions")
            restrictionsResolver = RestrictionsResolver(
                restrictionsListener = this,
                refreshPeriod = playerDataSource.restrictionsApiInfo.restrictionsRefreshPeriod,
                restrictionsRepository = playerDataSource.restrictionsRepository,
                geoInfo = playerDataSource.geoInfo
            ).apply {
                startObserveRestrictions()
            }
        } else {
            Loggi.w(
                "RESTRICTIONS_IS_NOT_CONFIGURED ",
                "Restrictions api config is not valid"
            )
        }
    }

    /**
     * Forbidden countries win over allowed ones. With both lists empty nothing is blocked. With
     * forbidden [AA] and country AA the result is blocked. With allowed [AA, BB] and country CC it
     * is blocked. With only forbidden [AA] and country CC it is not.
     */
    private fun isGeoBlocked(playerDataSource: PlayerDataSource): Boolean {
        val country = playerDataSource.geoInfo.country

        val geoBlockApiInfo = playerDataSource.geoBlockApiInfo
        val allowedCountries = geoBlockApiInfo.allowedCountries
        val forbiddenCountries = geoBlockApiInfo.forbiddenCountries

        if (forbiddenCountries.isEmpty() && allowedCountries.isEmpty()) {
            return false
        }

        if (forbiddenCountries.isNotEmpty() && forbiddenCountries.contains(country)) {
            return true
        }

        return allowedCountries.isNotEmpty() && !allowedCountries.contains(country)
    }

    /**
     * Tvis is stopped on every call. The early return keeps the blackout tracking from firing
     * twice while a restriction is already showing.
     */
    override fun startRestriction() {
        stopTvisService()
        if (contentType is VideoPlayer.ContentType.RESTRICTION) {
            return
        }
        Loggi.d("Try to start restriction")
        valvoroStatisticTracker?.apply {
            setBlackoutFlag(true)
            blackoutStart()
        }
        showRestriction()
    }

    /**
     * Clears both tracker flags, reports the blackout end, and brings the surface back only after
     * a default blackout, since only that path hid it. It then prepares a fresh player instance
     * for the main stream and restarts tvis, which startRestriction stopped.
     */
    override fun startMainVideo() {
        valvoroStatisticTracker?.apply {
            setBlackoutFlag(false)
            setGeoblockFlag(false)
        }

        Loggi.d("Try to stop restriction")
        completionCallbacksListener.onBlackoutFinish(isNeedDefaultBlackout)
        if (isNeedDefaultBlackout) {
            enableStreamPlayer()
        }
        showVideo(playerDataSource.isAutoPlaybackMainVideo, true)
        startTvisServiceIfNeed()
    }
    //endregion

    internal fun isMidrollTimeout(): Boolean {
        // True while the mid-roll timeout has not passed since the last slot. For example, with
        // lastAdSlotFinished 1_000_000 and adMidrollTimeout 300_000, it is true up to a
        // playbackTimestamp of 1_300_000.
        return playbackTimestamp <= lastAdSlotFinished + playerDataSource.adMidrollTimeout
    }

    private fun setupMetadataListener(isUsingAdInjections: Boolean) {
        // The job is kept so the next start() can cancel this collector.
        metadataListenerJob = launch {
            MetadataStateBus.metadataState.collect(
                MetadataCollector(
                    this@ModernValvoroTVPlayer,
                    isUsingAdInjections
                )
            )
        }
    }

    internal fun orbitCorrection(timeStamp: Long): Long {
        // Shifts a stream timestamp by the source's timestampDelta, for example 1000 + 250 = 1250.
        return timeStamp + playerDataSource.sourceInfo.timestampDelta
    }

    /**
     * Reports an error together with lastStreamException, which onError set on the latest stream
     * failure.
     */
    fun trackMainContentError(
        message: String?,
        individualErrorCode: String?,
        errorId: ErrorId?
    ) {
        valvoroStatisticTracker?.mainContentError(
            message,
            lastStreamException,
            individualErrorCode,
            errorId
        )
    }

    private fun trackMainContentEnd() {
        // Reports the end only while main content counts as playing, so calling it from several
        // paths during an ad does not add more end events.
        if (isMainContentPlaying()) {
            valvoroStatisticTracker?.mainContentEnd()
        }
    }

    private fun stopHeartbeatOnMainContentPlaying() {
        if (isMainContentPlaying()) mHeartbeatTracker?.stopHeartbeat()
    }

    private fun isMainContentPlaying(): Boolean {
        // True for state STARTED in any content type, including adverts, and for restriction or
        // geo-block in any state.
        val playbackState = state
        return playbackState == VideoPlayer.State.STARTED ||
            contentType is VideoPlayer.ContentType.RESTRICTION ||
            contentType is VideoPlayer.ContentType.GEO_BLOCKED
    }

    private fun trackFirstPlayOrAdIfNeed() {
        // One-shot: clearing isFirstStart also moves updateTrackerState off its first-start
        // branch.
        if (isFirstStart) {
            isFirstStart = false
            completionCallbacksListener.onFirstPlayOrAdTracked()
            valvoroStatisticTracker?.firstPlayOrAd()
        }
    }

    /**
     * Records the DRM system name and marks the session as DRM-protected.
     */
    internal fun putDrmSystemIntoTracker(system: String) {
        valvoroStatisticTracker?.setDrmSystem(system)
        valvoroStatisticTracker?.hasDrm(true)
    }

    /**
     * Stops the Tns heartbeat and then the plain heartbeat; startHeartbeats starts them in the
     * same order.
     */
    private fun stopHeartbeats() {
        mHeartbeatTracker?.stopHeartbeatTns()
        mHeartbeatTracker?.stopHeartbeat()
    }

    private fun startHeartbeats() {
        mHeartbeatTracker?.startHeartbeatTns()
        mHeartbeatTracker?.startHeartbeat()
    }

    //region ValvoroTvPlayerApi implementation
    override fun getFullScreenState(): Boolean = true

    override fun getSeekState(): Boolean = false

    /**
     * Outside adverts and pause, only the heartbeat is restarted. An advert or a paused player is
     * set to STARTED in its current content type, for example MAIN(PAUSED) becomes MAIN(STARTED),
     * and a play click is reported. The Tns heartbeat restarts in both cases.
     */
    override fun resume() {
        when {
            contentType !is VideoPlayer.ContentType.ADVERT &&
                state !is VideoPlayer.State.PAUSED -> mHeartbeatTracker?.startHeartbeat()
            else -> {
                val prepareState = contentType.copyWithState(VideoPlayer.State.STARTED)
                videoPlayer.setState(prepareState)
                completionCallbacksListener.onPlayClick()
            }
        }

        mHeartbeatTracker?.startHeartbeatTns()
    }

    override fun pause() {
        // Only a playing, preparing or prepared player can be paused; any other state returns
        // without saving a position.
        val playerState = state
        if (playerState != VideoPlayer.State.STARTED &&
            playerState != VideoPlayer.State.PREPARING &&
            playerState != VideoPlayer.State.PREPARED
        ) {
            return
        }

        // DVR saves the absolute stream timestamp from the timeline, while VOD saves the player's
        // relative position.
        if (contentType is VideoPlayer.ContentType.DVR) {
            catchUpPositionManager.set(lastKnowTimestamp)
        } else if (contentType is VideoPlayer.ContentType.VOD) {
            catchUpPositionManager.set(currentPlaybackPosition)
        }

        if (contentType is VideoPlayer.ContentType.DVR) {
            catchUpPositionManager.set(lastKnowTimestamp)
        } else if (contentType is VideoPlayer.ContentType.VOD) {
            catchUpPositionManager.set(currentPlaybackPosition)
        }
        // The content type is kept and only the state changes to PAUSED.
        val typePause = contentType.copyWithState(VideoPlayer.State.PAUSED)
        videoPlayer.setState(typePause)
        completionCallbacksListener.onPauseClick()
    }

    /**
     * Stops ad schedule fetching, trackers and restriction observing,
     * sets the STOPPED state and releases the video player, tvis and ads
     */
    override fun stop() {
        Loggi.d(TAG, "Player stop requested. Releasing resources.")
        // Set first so ad callbacks that arrive during the teardown are ignored.
        isPlayerReleased = true
        adScheduleFetcherJob?.cancel()
        adScheduleFetcherJob = null
        valvoroStatisticTracker?.trackerTimerStateChanger?.onClear()

        restrictionsResolver?.stopObserveRestrictions()
        restrictionsResolver = null

        stopHeartbeats()
        mHeartbeatTracker = null

        valvoroStatisticTracker?.releaseTracker()

        // STOPPED is set while the display is still attached, before the player is released.
        val typeStop = contentType.copyWithState(VideoPlayer.State.STOPPED)
        videoPlayer.setState(typeStop)

        with(videoPlayer) {
            setDisplay(null)
            release()
        }

        stopTvisService()

        playerAdManager.release()

        // Ends the bus collectors, the fetcher and the metadata collector, but leaves the scope
        // usable.
        job.cancelChildren()
    }

    override fun setDisplay(surfaceHolder: StyledPlayerView) {
        videoPlayer.setDisplay(surfaceHolder)
    }

    override fun setVolumeEnabled(enabled: Boolean) {
        if (enabled) videoPlayer.restoreVolume() else videoPlayer.muteVolume()
    }

    override fun seekTo(position: Long) {
        videoPlayer.seekTo(position)
    }

    override fun getCurrentPlaybackPosition(): Long {
        return videoPlayer.currentPosition
    }

    override fun getCurrentWindowIndex(): Int {
        return videoPlayer.currentWindowIndex
    }

    override fun getDuration(): Long {
        return videoPlayer.duration
    }

    override fun getVolumeState(): VolumeState {
        // Only an exact 0f counts as muted; 0.01f is ENABLED.
        return if (videoPlayer.volume == 0f) VolumeState.MUTED else VolumeState.ENABLED
    }

    override fun getCurrentTime(): Date {
        // Falls back to the device clock when the UTC helper returns null.
        return TimeUtils.getUTCdatetimeAsDate() ?: Date()
    }

    override fun getState(): VideoPlayer.State = videoPlayer.currentState

    override fun getContentType(): VideoPlayer.ContentType = videoPlayer.contentType

    override fun getPlayerState(): VideoPlayer.State {
        return state
    }

    override fun setQuality(quality: Quality?): Boolean {
        // Null selects Auto for playback, but the bus still receives the quality as passed,
        // including null.
        selectedQuality = quality ?: Quality.Auto
        PlayerQualityStateBus.postPlayerQualityState(
            PlayerQualityState.QualityChanged(
                quality
            )
        )
        // Returns whatever videoPlayer.selectQuality reports for the stored quality.
        return updatePlayerQuality()
    }

    /**
     * Applies the stored quality again; it is called after every resolution or bitrate limit
     * change so the new limit takes effect.
     */
    internal fun updatePlayerQuality(): Boolean {
        return videoPlayer.selectQuality(selectedQuality)
    }

    override fun getQuality(): Quality = selectedQuality

    override fun enableSubtitles(subtitles: Subtitle?): Boolean {
        return videoPlayer.enableSubtitles(subtitles)
    }

    override fun disableSubtitles(): Boolean {
        return videoPlayer.disableSubtitles()
    }

    //endregion

    override fun setToolbarListener(listener: ValvoroPlayerToolbarListener) {
        videoPanel.setToolbarListener(listener)
    }

    fun setOnChromeCastStateAvailableListener(listener: OnChromeCastStateChangedListener) {
        onChromeCastStateChangedListener = listener
    }

    override fun seekToDvr(timestamp: Long) {
        videoPlayer.seekToDvr(timestamp)
    }

    private fun presetStartWatchingTime() {
        summaryWatchTime = System.currentTimeMillis()
    }

    /**
     * Decides whether a live pause-roll is due. A zero delay disables it, and no recorded pause
     * means false. For example, with delay 5000 and a pause at T, it is false at T+3000. At T+6000
     * it is true if pause-roll URLs exist, or otherwise if the current EPG ads contain at least
     * one with position "pauseroll".
     */
    internal fun isNeedTryShowPauseRoll(lastPauseTimestamp: Long): Boolean {
        if (playerDataSource.pauseRollDelay == 0) {
            return false
        }
        if (lastPauseTimestamp <= 0) {
            return false
        }
        val timePassed = System.currentTimeMillis() - lastPauseTimestamp
        if (timePassed < playerDataSource.pauseRollDelay) {
            return false
        }
        return if (playerDataSource.pauseRollUrls.isNotEmpty()) {
            true
        } else {
            val currentAds = epgProvider?.currentAd
            val pauseRollEpgAds = currentAds?.count {
                it?.position == "pauseroll"
            }
                ?: 0
            pauseRollEpgAds > 0
        }
    }

    /**
     * Same rules as isNeedTryShowPauseRoll, but it uses the catch-up URL list and the
     * "catchup_pauseroll" EPG position.
     */
    internal fun isNeedTryShowCatchupPauseRoll(lastPauseTimestamp: Long): Boolean {
        if (playerDataSource.pauseRollDelay == 0) {
            return false
        }
        if (lastPauseTimestamp <= 0) {
            return false
        }
        val timePassed = System.currentTimeMillis() - lastPauseTimestamp
        if (timePassed < playerDataSource.pauseRollDelay) {
            return false
        }
        return if (playerDataSource.catchupPauseRollUrls.isNotEmpty()) {
            true
        } else {
            val currentAds = epgProvider?.currentAd
            val pauseRollEpgAds = currentAds?.count {
                it?.position == "catchup_pauseroll"
            }
                ?: 0
            pauseRollEpgAds > 0
        }
    }

    private fun isAdPlaying(): Boolean {
        return playerAdManager.isAdPlaying()
    }

    /**
     * Main player video manager
     * Check if main video slot should start
     * @param autoPlayback If true then continue play main video immediately
     * @param needNewPlayerInstance if true - createSource new instance of video player
     * @param afterPause indicates that video must start playing only after click "play"
     * @param sourceInfo source info for teleport case
     */
    override fun showVideo(
        autoPlayback: Boolean,
        needNewPlayerInstance: Boolean,
        afterPause: Boolean,
        sourceInfo: SourceInfo?
    ) {
        // No context means nothing is prepared and no callbacks fire.
        val context = videoContainer.context ?: return
        Loggi.d(TAG, "show main video")
        val currentPosition = currentPlaybackPosition
        Loggi.d("Current position", "showMainVideo $currentPosition")
        // The host is told before the presenter and the player start.
        completionCallbacksListener.onStartMainVideo()

        // Panel events for the main stream are routed through this object; replacement streams use
        // VideoPanelCallbacksImpl instead.
        videoPanelPresenter.start(
            playbackPosition = playerDataSource.videoPlaybackPosition,
            autoPlayback = autoPlayback,
            listener = object : VideoPanelPresenter.Callbacks {
                override fun onMute(mute: Boolean) {
                    completionCallbacksListener.onMute(mute)
                }

                override fun onPlayClick() {
                    val currentPosition = currentPlaybackPosition
                    Loggi.d("Current position", "onPlayClick $currentPosition")
                    // The play handler is posted to Main rather than run inside the panel
                    // callback.
                    launch(Dispatchers.Main) {
                        handlePlayClick()
                    }
                }

                override fun onPauseClick() {
                    val currentPosition = currentPlaybackPosition
                    Loggi.d("Current position", "onPauseClick $currentPosition")
                    // Same position saving as pause(); the timestamp stored below is what the
                    // pause-roll checks measure from.
                    if (contentType is VideoPlayer.ContentType.DVR) {
                        catchUpPositionManager.set(lastKnowTimestamp)
                    } else if (contentType is VideoPlayer.ContentType.VOD) {
                        catchUpPositionManager.set(currentPlaybackPosition)
                    }
                    completionCallbacksListener.onPauseClick()
                    mHeartbeatTracker?.sendSingleHeartbeatTns()
                    valvoroStatisticTracker?.mainContentPauseStart()
                    trackMainContentEnd()
                    lastPauseTimestamp = System.currentTimeMillis()
                }

                override fun onStopClick() {
                    trackMainContentEnd()
                    stopHeartbeatOnMainContentPlaying()
                    completionCallbacksListener.onStopClick()
                }

                override fun onQualityClick() {
                    completionCallbacksListener.onQualityClick()
                }

                override fun onSubtitlesClick() {
                    completionCallbacksListener.onSubtitlesClick()
                }

                override fun onRecordedBroadcastsClick() {
                    completionCallbacksListener.onRecordedBroadcastsClick()
                }

                override fun onWatchFromBeginningClick() {
                    completionCallbacksListener.onWatchFromBeginningClick()
                }

                override fun showQualityControl() {
                    completionCallbacksListener.showQualityControl()
                }

                // A hidden player that is not in picture-in-picture and may not play in the
                // background is paused right away. First-play tracking still fires.
                override fun onStart() {
                    if (isPlayerHidden && !isInPictureInPicture) {
                        if (!playerDataSource.isPlayingInBackground) {
                            val typePause = contentType.copyWithState(VideoPlayer.State.PAUSED)
                            videoPlayer.setState(typePause)
                        }
                    }
                    trackFirstPlayOrAdIfNeed()
                    trackFirstPlay()
                }

                override fun onPauseAfterStart() {
                    trackFirstPlayOrAdIfNeed()
                    trackFirstPlay()
                }

                // Natural end of the main stream: tracking ends first, then the host is told
                // playback completed.
                override fun onStop() {
                    trackMainContentEnd()
                    stopHeartbeatOnMainContentPlaying()
                    completionCallbacksListener.onMainVideoPlaybackCompleted()
                }

                override fun onError(ex: Exception) {
                    valvoroStatisticTracker?.streamFail(error = ex)
                    lastStreamException = ex
                    // Main content end and heartbeat stop are tracked by the helpers only while
                    // main content plays; the failure timestamp moves only once at least COUNT_GAP
                    // ms have passed since the previous one.
                    trackMainContentEnd()
                    stopHeartbeatOnMainContentPlaying()
                    if (System.currentTimeMillis() > lastFailureTimestamp + COUNT_GAP) {
                        lastFailureTimestamp = System.currentTimeMillis()
                    }
                    // Keeps the content type and marks it STOPPED before the host is told about
                    // the error.
                    val typeStop = contentType.copyWithState(VideoPlayer.State.STOPPED)
                    videoPlayer.setState(typeStop)
                    completionCallbacksListener.onMainVideoPlaybackError()
                }

                override fun onTimeLineChanged(timestamp: Long) {
                    Log.d(
                        TAG,
                        "onTimeLineChanged: timestamp = $timestamp - ${
                            TimeUtils.formatTimestampToString(
                                timestamp
                            )
                        }"
                    )
                    // Kept as the DVR resume position and fed to the restrictions resolver.
                    lastKnowTimestamp = timestamp
                    restrictionsResolver?.setStreamTimeStamp(timestamp)
                    // Only the first timeline event after start() in VOD mode is stored, since
                    // vodStartTimeMs is 0 only until then.
                    if (contentModeManager.toPlayerContentType() is VideoPlayer.ContentType.VOD &&
                        vodStartTimeMs == 0L
                    ) {
                        vodStartTimeMs = timestamp
                    }
                    // Passes the source's timeZoneDelta along with each timestamp.
                    completionCallbacksListener.onTimeLineChanged(
                        timestamp,
                        playerDataSource.sourceInfo.timeZoneDelta
                    )
                }

                override fun onInitBufferingStart() {
                }

                override fun onInitBufferingEnd() {
                }

                override fun updateSkipTime(currentMillis: Int, fullTime: Int) {
                }

                override fun updateMuteState(mute: Boolean) {
                    Loggi.d(TAG, "mute in video=$mute")
                }
            }
        )

        try {
            // For VOD or MAIN after a pause the stream is not prepared again; only the state
            // changes to PREPARED. DVR always prepares again.
            if (
                (contentModeManager.toPlayerContentType() is VideoPlayer.ContentType.VOD ||
                    contentModeManager.toPlayerContentType() is VideoPlayer.ContentType.MAIN
                    ) && afterPause
            ) {
                val typePrepared = contentModeManager.toPlayerContentType()
                    .copyWithState(VideoPlayer.State.PREPARED)
                videoPlayer.setState(typePrepared)
            } else {
                val typePreparing = contentModeManager.toPlayerContentType()
                    .copyWithState(
                        VideoPlayer.State.PREPARING
                    )

                // A source passed in by the caller replaces the configured one.
                val streamSourceInfo = if (sourceInfo != null) {
                    sourceInfo
                } else {
                    playerDataSource.sourceInfo
                }

                // The data source's drmInfo is what goes into prepareVideo's DRM slot.
                val playbackPosition = playerDataSource.drmInfo
                val loadControlsProps = playerDataSource.loadControlsProperties
                // The last argument is the saved catch-up position, so DVR and VOD can resume
                // where they were paused.
                videoPlayer.prepareVideo(
                    context,
                    needNewPlayerInstance,
                    streamSourceInfo,
                    playbackPosition,
                    loadControlsProps,
                    typePreparing,
                    playerConnectionTimeoutMs,
                    playerReadTimeOutMs,
                    playerDataSource.valvoroTeleportConfiguration,
                    catchUpPositionManager.get()
                )
            }

            val loggedSourceInfo = sourceInfo ?: playerDataSource.sourceInfo

            Log.d("ModernValvoroTVPlayer", loggedSourceInfo.stream.url)
        } catch (e: Exception) {
            Loggi.d(TAG, "start() error=" + e.message)
        }
    }

    fun disableStreamPlayer(showProgressBar: Boolean) {
        // INVISIBLE hides the surface but keeps its place in the layout. The host decides whether
        // a progress bar replaces it.
        videoContainer.videoSurfaceView?.visibility = View.INVISIBLE
        videoPanelPresenter.hide()
        completionCallbacksListener.onStreamPlayerDisabled(showProgressBar)
    }

    /**
     * Reverses disableStreamPlayer: the surface and panel show again and the host is told.
     */
    internal fun enableStreamPlayer() {
        videoContainer.videoSurfaceView?.visibility = View.VISIBLE
        videoPanelPresenter.show()
        completionCallbacksListener.onStreamPlayerEnabled()
    }

    internal val totalBufferedDuration: Long
        get() = videoPlayer.totalBufferedDuration

    override fun getTitle() = playerDataSource.title

    override fun getPlayingVideoFormat(): String {
        // Uses the locale-independent lowercase of the enum name, for example UNKNOWN becomes
        // "unknown".
        return playerDataSource.sourceInfo.videoType.name.lowercase(Locale.ROOT)
    }

    /**
     * Returns current bitrate of the chosen track
     */
    override fun getBitrate(): Int {
        return videoPlayer.bitrate
    }

    override fun getCurrentBandwidth(): Long {
        val selectedVideoProperties = videoPlayer.selectedVideoProperties
        // Returns -1 when no video track properties are selected.
        return (selectedVideoProperties?.bitrate ?: -1).toLong()
    }

    /**
     * Whole seconds since presetStartWatchingTime, for example 125_400 ms gives 125.
     */
    override fun getSummaryWatchTime() = ((System.currentTimeMillis() - summaryWatchTime) / 1000).toInt()

    override fun getVideoId() = playerDataSource.videoId

    /**
     * With a replacement URL, that stream plays as GEO_BLOCKED through the same player with the
     * blackout panel callbacks. Only a null URL takes the text path: the surface is hidden, a
     * white centered message is added to the container and the player is released.
     */
    private fun showGeoBlock() {
        val context = videoContainer.context ?: return
        valvoroStatisticTracker?.setGeoblockFlag(true)
        val geoBlockUrl: String? =
            playerDataSource.geoBlockApiInfo.geoRestrictionsReplacementUrl
        if (geoBlockUrl != null) {
            val sourceInfo =
                SourceInfo(VideoType.UNKNOWN, MainStream(geoBlockUrl), 0, 0, Integer.MAX_VALUE)
            val playbackPosition = PlaybackPosition.emptyPlaybackPosition
            videoPanelPresenter.start(
                playbackPosition,
                true,
                VideoPanelCallbacksImpl()
            )
            // Quality selection is hidden for the replacement stream.
            videoPanel.setQualityButtonVisibility(false)
            try {
                val playbackPosition1 = playerDataSource.drmInfo
                val loadControlProperties = playerDataSource.loadControlsProperties
                val typePreparing =
                    VideoPlayer.ContentType.GEO_BLOCKED(VideoPlayer.State.PREPARING)
                // The existing player instance is reused, and no catch-up position is passed.
                videoPlayer.prepareVideo(
                    context,
                    needNewPlayerInstance = false,
                    sourceInfo,
                    playbackPosition1,
                    loadControlProperties,
                    typePreparing,
                    playerConnectionTimeoutMs,
                    playerReadTimeOutMs
                )
            } catch (e: Exception) {
                Loggi.d(TAG, "start() error=" + e.message)
            }
        } else {
            disableStreamPlayer(false)
            val geoBlockMessageTextView = TextView(context).apply {
                gravity = Gravity.CENTER
                text = context.getString(R.string.geo_block_message)
                setTextColor(Color.WHITE)
            }
            videoContainer.addView(geoBlockMessageTextView)
            // The host gets the main-video start callback even though only the message is shown.
            completionCallbacksListener.onStartMainVideo()
            videoPlayer.release()
        }
    }

    /**
     * show blackout
     */
    private fun showRestriction() {
        // Decides between playing the restriction replacement stream and the host's default
        // blackout. A failure of the replacement stream later switches to the default blackout
        // through VideoPanelCallbacksImpl.onError.
        Loggi.d(TAG, "show restriction")
        val context = videoContainer.context ?: return

        // An empty replacement URL selects the default blackout.
        isNeedDefaultBlackout = playerDataSource.restrictionsApiInfo.restrictionsReplacementUrl.isEmpty()
        if (!isNeedDefaultBlackout) {
            val sourceInfo = SourceInfo(
                VideoType.UNKNOWN,
                MainStream(playerDataSource.restrictionsApiInfo.restrictionsReplacementUrl),
                0,
                0,
                Integer.MAX_VALUE
            )
            videoPanelPresenter.start(
                playbackPosition = PlaybackPosition.emptyPlaybackPosition,
                autoPlayback = true,
                listener = VideoPanelCallbacksImpl()
            )
            try {
                val playbackPosition = playerDataSource.drmInfo
                val loadControlProperties = playerDataSource.loadControlsProperties
                val typePreparing = VideoPlayer.ContentType.RESTRICTION(VideoPlayer.State.PREPARING)
                videoPlayer.prepareVideo(
                    context,
                    needNewPlayerInstance = false,
                    sourceInfo = sourceInfo,
                    drmInfo = playbackPosition,
                    loadControlsProperties = loadControlProperties,
                    contentType = typePreparing,
                    connectionTimeout = playerConnectionTimeoutMs,
                    readTimeout = playerReadTimeOutMs
                )
            } catch (e: Exception) {
                Loggi.d(TAG, "start() error=" + e.message)
            }
        } else {
            startDefaultBlackout()
            // The NULL state under RESTRICTION lets startRestriction see that a blackout is
            // already showing.
            videoPlayer.setState(VideoPlayer.ContentType.RESTRICTION(VideoPlayer.State.NULL))
        }
    }

    override fun resumeFromBackground(isPlayingBackground: Boolean) {
        // With background playback nothing was paused or stopped on hide, so nothing is resumed.
        if (!isPlayingBackground) {
            Loggi.w("state: before", contentType.javaClass.toString())
            if (contentType is VideoPlayer.ContentType.MAIN ||
                contentType is VideoPlayer.ContentType.VOD ||
                contentType is VideoPlayer.ContentType.DVR ||
                contentType is VideoPlayer.ContentType.RESTRICTION ||
                contentType is VideoPlayer.ContentType.GEO_BLOCKED
            ) {
                startHeartbeats()
                // This local contentType comes from the content mode manager, while the checks
                // below use this.contentType from the player.
                val contentType = contentModeManager.toPlayerContentType()
                val typePreparing = contentType.copyWithState(VideoPlayer.State.PREPARING)

                if (this.contentType is VideoPlayer.ContentType.MAIN ||
                    this.contentType is VideoPlayer.ContentType.VOD ||
                    this.contentType is VideoPlayer.ContentType.DVR
                ) {
                    val typePreparing1 = typePreparing.copyWithState(VideoPlayer.State.PREPARING)
                    videoPlayer.setState(typePreparing1)

                    // DVR and VOD seek back to the position saved when they were paused; nothing
                    // is saved means no seek.
                    if (this.contentType is VideoPlayer.ContentType.DVR
                        || this.contentType is VideoPlayer.ContentType.VOD
                    ) {
                        val lastPosition = catchUpPositionManager.get()
                        lastPosition?.let {
                            seekTo(it)
                        }
                    }

                    completionCallbacksListener.onPlayClick()
                }

                // Restriction and geo-block only get heartbeats and the pause end, not a new
                // preparing state.
                valvoroStatisticTracker?.mainContentPauseEnd()
            }
            // Restriction observing, which hidePlayer stopped, restarts for every content type.
            restrictionsResolver?.startObserveRestrictions()
            valvoroStatisticTracker?.trackerTimerStateChanger?.onResume()
        }
    }

    override fun hidePlayer(isPlayingBackground: Boolean) {
        // When not playing in the background, heartbeats, tracking and restriction observing stop
        // before pause(), while the state is still the playing one. With background playback only
        // the current ad is stopped.
        if (!isPlayingBackground) {
            stopHeartbeats()
            trackMainContentEnd()
            restrictionsResolver?.stopObserveRestrictions()
            valvoroStatisticTracker?.trackerTimerStateChanger?.onGoToBackground()
            pause()
        } else {
            stopAdIfNeed()
        }
    }

    override fun setIsInPictureOnPicture(isInPictureOnPicture: Boolean) {
        this.isInPictureInPicture = isInPictureOnPicture
        // Picture-in-picture hides and disables the panel. On exit the panel shows the pause view,
        // the full panel or the empty view, depending on the player state.
        if (isInPictureOnPicture) {
            videoPanel.hide()
            videoPanel.disable()
        } else {
            videoPanel.enable()
            when (videoPlayer.currentState) {
                VideoPlayer.State.PAUSED -> videoPanel.showPauseState()
                VideoPlayer.State.STARTED -> videoPanel.show()
                else -> videoPanel.showEmptyState()
            }
        }
    }

    override fun setHiddenState(isHidden: Boolean) {
        // Read by isAdNotAllowed and by both panel onStart callbacks.
        isPlayerHidden = isHidden
    }

    private fun startDefaultBlackout() {
        Loggi.w("Restriction replacement url is null, empty, or broken. Hide player and show default message")
        // Hides the surface and lets the host show its default blackout, which gets the current
        // isNeedDefaultBlackout value.
        disableStreamPlayer(false)
        completionCallbacksListener.onBlackoutStart(isNeedDefaultBlackout)
    }

    /**
     * Set internal quality param, which will be used to change video quality when it is available
     **/
    internal fun setMaxResolution(height: Int, width: Int) {
        // Each limit setter below passes the limit to the player and then reapplies the selected
        // quality so the limit takes effect.
        videoPlayer.setMaxResolution(height, width)
        updatePlayerQuality()
    }

    internal fun setForceCappingBitrate(bitrate: Int?) {
        videoPlayer.setForceCappingBitrate(bitrate)
        updatePlayerQuality()
    }

    internal fun setAestheteCappingBitrate(bitrate: Int?) {
        videoPlayer.setAestheteCappingBitrate(bitrate)
        updatePlayerQuality()
    }

    internal fun setAutoCappingIsEnabled(isAutoCappingEnabled: Boolean) {
        videoPlayer.setAutoCappingIsEnabled(isAutoCappingEnabled)
        updatePlayerQuality()
    }

    internal val playbackTimestamp: Long
        get() {
            // For example, a wall clock of 100_000 with playbackDelta 30_000 gives 70_000.
            return System.currentTimeMillis() - playbackDelta
        }

    //region Starting player
    override fun start(
        playerDataSource: PlayerDataSource,
        isPlayerHidden: Boolean,
        epgProvider: EpgProvider?
    ) {
        // The old collector is cancelled and the VOD start time reset before anything from the new
        // source is used.
        metadataListenerJob?.cancel()
        vodStartTimeMs = 0L
        this.isPlayerHidden = isPlayerHidden
        this.epgProvider = epgProvider
        needToShowProgressBar = playerDataSource.needToShowProgressBar
        this.playerDataSource = playerDataSource
        // The resolvers are built from the new data source and handed to the ad manager before
        // runStart, so any ad slot started later uses this session's parameters.
        adMustacheResolver = AdMustacheResolver(
            epgProvider,
            playerDataSource.mustacheParams,
            playerDataSource.epgId,
            preferencesHelper
        )
        adBracketResolver = AdBracketsResolver(playerDataSource.bracketParams.toMutableMap())
        playerAdManager.initializeSessionData(
            epgProvider,
            playerDataSource,
            adMustacheResolver,
            adBracketResolver
        )
        // A new heartbeat tracker is created for each start; stop() clears it.
        mHeartbeatTracker = HeartbeatTracker(valvoroStatisticTracker)
        valvoroStatisticTracker?.playerInitComplete()
        // Runs on Main with this controller and the new source.
        launch(Dispatchers.Main) { runStart(epgProvider, this@ModernValvoroTVPlayer, playerDataSource) }
    }

    internal suspend fun startAfterEpgUpdate(playerDataSource: PlayerDataSource) {
        presetStartWatchingTime()
        // A geo-blocked start still fires the first-play events but skips ads, restrictions,
        // heartbeats, tvis and metadata.
        if (isGeoBlocked(playerDataSource)) {
            trackFirstPlayOrAdIfNeed()
            trackFirstPlay()
            showGeoBlock()
            return
        }
        if (playerDataSource.isUsingAdInjections) {
            // Injections from the previous source are dropped before the new fetch.
            mAdInjections = ArrayList()
            startAdScheduleFetching()
        }
        setupRestrictionObserve(playerDataSource)
        startHeartbeats()
        val isAdsAllowedGlobally = isAdsAllowedFromEpg()

        // A pre-roll is tried only for MAIN and a catch-up pre-roll only for VOD, each only when
        // the EPG allows ads. DVR and every other case start content directly.
        when {
            isAdsAllowedGlobally && playerDataSource.needToShowPreRollSlot &&
                contentModeManager.toPlayerContentType() is VideoPlayer.ContentType.MAIN -> {
                tryShowPreRollSlot()
            }
            isAdsAllowedGlobally && playerDataSource.needToShowCatchupPreRollSlot &&
                contentModeManager.toPlayerContentType() is VideoPlayer.ContentType.VOD -> {
                tryShowCatchUpPreRollSlot()
            }
            else -> {
                startContent()
            }
        }
        // Stream format and CDN details are reported after playback is set up.
        valvoroStatisticTracker?.setStreamFormat(playingVideoFormat)
        trackCdnInfo()
        setupMetadataListener(playerDataSource.isUsingAdInjections)
    }

    private fun startContent() {
        startTvisServiceIfNeed()
        showVideo(playerDataSource.isAutoPlaybackMainVideo, false)
        // The mid-roll timeout is measured from the moment content starts.
        lastAdSlotFinished = playbackTimestamp
    }

    private fun trackCdnInfo() {
        try {
            // With a cdn query parameter, that value is parsed as a URL and its host is reported;
            // otherwise the stream's own host is. A cdn value that is not a valid URL throws, so
            // the stream path is not reported either.
            val uri = Uri.parse(playerDataSource.sourceInfo.stream.url)
            if (uri.queryParameterNames.contains("cdn")) {
                val url = URL(uri.getQueryParameter("cdn"))
                valvoroStatisticTracker?.setCdnDomain(url.host)
            } else {
                valvoroStatisticTracker?.setCdnDomain(uri.host ?: "")
            }
            valvoroStatisticTracker?.setStreamPath(uri.path ?: "")
        } catch (ex: Exception) {
            Loggi.e("CANNOT_PARSE_STREAM_URL", ex)
        }
    }
    //endregion

    fun stopAdIfNeed() {
        playerAdManager.stopCurrentAd()
    }

    private fun stopTvisService() {
        // The reference is cleared so isTvisPlayingNow returns false and the next start builds a
        // new instance.
        tvisSDK?.cancel()
        tvisSDK = null
    }

    //region Pre-roll
    private suspend fun tryShowPreRollSlot() {
        // The host is told before the ad manager attempts the slot.
        completionCallbacksListener.onTryToShowPreRoll()
        playerAdManager.tryShowPreRollSlot()
    }

    private suspend fun tryShowCatchUpPreRollSlot() {
        completionCallbacksListener.onTryToShowCatchupPreRoll()
        playerAdManager.tryShowCatchupPreRollSlot()
    }
    //endregion

    override fun finishMidRollSlot(midRollSlotEndTimeMs: Long?) {
        // The slot is closed and tracked before the player moves back to content.
        clearCurrentAd()
        valvoroStatisticTracker?.let {
            it.adSlotEnd(AdTrackingData(calculateMidRollAdType()))
            it.clearMidRollSlotTime()
        }

        // In DVR mode the end time is an absolute stream timestamp; it is saved as the resume
        // position and used for the DVR seek.
        if (contentModeManager.toPlayerContentType() is VideoPlayer.ContentType.DVR && midRollSlotEndTimeMs != null) {
            // catch up mid-roll, midRollSlotEndTimeMs - timestamp in ms where to seek
            val midRollSlotEndTimeStr = TimeUtils.formatTimestampToString(midRollSlotEndTimeMs)
            Log.w(
                TAG,
                "--- Catchup Midroll finished, seek dvr to $midRollSlotEndTimeMs - $midRollSlotEndTimeStr"
            )

            changeStatePlayerForStartStream(true)
            catchUpPositionManager.set(midRollSlotEndTimeMs)

            seekToDvr(midRollSlotEndTimeMs)
        } else if (contentModeManager.toPlayerContentType() is VideoPlayer.ContentType.VOD && midRollSlotEndTimeMs != null) {
            // catch up vod midroll, midRollSlotEndTimeMs - timestamp in ms where to seek
            val midRollSlotEndTimeStr = TimeUtils.formatTimestampToString(midRollSlotEndTimeMs)
            Log.w(
                TAG,
                "--- Catchup Midroll finished, seek VOD to $midRollSlotEndTimeMs. human = $midRollSlotEndTimeStr"
            )
            // VOD seeks to an offset from the first VOD timestamp. For example, start 1_000_000
            // and end 1_045_000 give 45_000; an end before the start gives 0.
            val seekPosition = max(0L, midRollSlotEndTimeMs - vodStartTimeMs)
            seekTo(seekPosition)

            // The VOD branch hides the ad container and sets STARTED directly instead of going
            // through changeStatePlayerForStartStream.
            adContainerViewGroup.visibility = View.INVISIBLE
            videoPlayer.setState(
                contentModeManager.toPlayerContentType().copyWithState(VideoPlayer.State.STARTED)
            )
            enableStreamPlayer()
        } else {
            // Live mode, or no end time, resumes with auto playback.
            changeStatePlayerForStartStream(true)
        }
    }

    internal fun calculateMidRollAdType(): AdType {
        // DVR and VOD mid-rolls are tracked as catch-up mid-rolls; everything else is a plain
        // mid-roll.
        return if (contentModeManager.toPlayerContentType() is VideoPlayer.ContentType.DVR ||
            contentModeManager.toPlayerContentType() is VideoPlayer.ContentType.VOD
        ) {
            AdType.CATCHUP_MIDROLL
        } else {
            AdType.MIDROLL
        }
    }

    override fun finishPreRollSlot(isPrerollShown: Boolean) {
        finishPreRollCommon(isPrerollShown, AdType.PREROLL)
    }

    override fun finishCatchupPreRollSlot(isCatchupPrerollShown: Boolean) {
        finishPreRollCommon(isCatchupPrerollShown, AdType.CATCHUP_PREROLL)
    }

    /**
     * The slot end is tracked only if an ad was shown. The main stream is then prepared and its
     * state set by the auto-playback flag. The timeout start is reset, and tvis starts last, after
     * the ad is cleared, because startTvisServiceIfNeed skips while an ad is playing.
     */
    private fun finishPreRollCommon(isShown: Boolean, adType: AdType) {
        clearCurrentAd()

        if (isShown) {
            valvoroStatisticTracker?.adSlotEnd(AdTrackingData(adType))
        }

        showVideo(playerDataSource.isAutoPlaybackMainVideo, false)
        changeStatePlayerForStartStream(playerDataSource.isAutoPlaybackMainVideo)

        lastAdSlotFinished = playbackTimestamp
        startTvisServiceIfNeed()
    }

    //region pauseroll
    override fun finishPauseRollSlot(isPauseRollShown: Boolean) {
        finishPauseRollCommon(isPauseRollShown, AdType.PAUSEROLL)
    }

    override fun finishCatchupPauseRollSlot(isCatchupPauseRollShown: Boolean) {
        finishPauseRollCommon(isCatchupPauseRollShown, AdType.CATCHUP_PAUSEROLL)
    }

    /**
     * After a pause-roll, playback always resumes automatically, whatever the auto-playback
     * setting.
     */
    private fun finishPauseRollCommon(isShown: Boolean, adType: AdType) {
        clearCurrentAd()

        if (isShown) {
            valvoroStatisticTracker?.adSlotEnd(AdTrackingData(adType))
        }
        changeStatePlayerForStartStream(true)
        startTvisServiceIfNeed()
    }
    //endregion

    override fun finishUndefinedSlot() {
        // No slot tracking; playback resumes automatically.
        clearCurrentAd()
        changeStatePlayerForStartStream(true)
    }

    override fun releaseTvis() {
        // Releases tvis but keeps the reference, unlike stopTvisService.
        tvisSDK?.release()
    }

    /**
     * The player first switches to the advert state. Pre-roll types start the Tns heartbeat when
     * it is enabled during ads and count as the first play-or-ad. Mid-roll and pause-roll types
     * stop the Tns heartbeat when it is not enabled during ads. A null type only notifies the
     * host.
     */
    override fun onStartPlayingAd(ad: AdData, adType: AdType?) {
        Loggi.w(TAG, "$adType is start playing")
        changeStatePlayerForStartAd(adType)
        when (adType) {
            AdType.PREROLL -> {
                if (playerDataSource.isEnableTnsHeartbeatDuringAds) {
                    mHeartbeatTracker?.startHeartbeatTns()
                }
                trackFirstPlayOrAdIfNeed()
                completionCallbacksListener.onAdStarted()
            }
            AdType.MIDROLL, AdType.PAUSEROLL, AdType.CATCHUP_PAUSEROLL, AdType.CATCHUP_MIDROLL -> {
                if (!playerDataSource.isEnableTnsHeartbeatDuringAds) {
                    mHeartbeatTracker?.stopHeartbeatTns()
                }
                completionCallbacksListener.onAdStarted()
            }
            AdType.CATCHUP_PREROLL -> {
                if (playerDataSource.isEnableTnsHeartbeatDuringAds) {
                    mHeartbeatTracker?.startHeartbeatTns()
                }
                trackFirstPlayOrAdIfNeed()
                completionCallbacksListener.onAdStarted()
            }
            null -> completionCallbacksListener.onAdStarted()
        }
    }

    override fun onEndPlayingAd() {
        completionCallbacksListener.onAdCompleted()
    }

    override fun onAdError(adType: AdType) {
        completionCallbacksListener.onAdError(adType)
    }

    override fun onKeyPressed(keyCode: Int, event: KeyEvent) {
        adEventsListener.onKeyPressed(keyCode, event)
    }

    override fun onAdOverlayGoTo() {
        completionCallbacksListener.onAdPaused()
    }

    override fun onAdOverlayBuffering(isBuffered: Boolean) {
        adEventsListener.onBuffering(isBuffered)
    }

    override fun onAdOverlayTimeUpdate(durationSec: Int) {
        adEventsListener.heartbeat(durationSec)
    }

    private fun clearCurrentAd() {
        playerAdManager.clearCurrentAd()
    }

    private fun changeStatePlayerForStartAd(adType: AdType?) {
        // Only PREROLL starts the advert as PREPARING; every other type, CATCHUP_PREROLL included,
        // gets ADVERT(PAUSED).
        val isPreroll = adType == AdType.PREROLL
        // After stop(), the ad is cleared instead of taking over the screen.
        if (isPlayerReleased) {
            clearCurrentAd()
            return
        }

        adContainerViewGroup.visibility = View.VISIBLE
        disableStreamPlayer(needToShowProgressBar)
        // Called before the state changes, so the main-content check still sees the stream's
        // state.
        trackMainContentEnd()

        val nextState =
            if (isPreroll) VideoPlayer.State.PREPARING else VideoPlayer.State.PAUSED
        videoPlayer.setState(VideoPlayer.ContentType.ADVERT(nextState))
    }

    /**
     * Hides the ad container and restores the surface. With auto playback, MAIN, DVR and VOD go to
     * PREPARING while restriction and geo-block go to STARTED; without it, the current mode is set
     * to PAUSED.
     */
    private fun changeStatePlayerForStartStream(isAutoPlaybackMainVideo: Boolean) {
        if (isPlayerReleased) return

        adContainerViewGroup.visibility = View.INVISIBLE

        if (isAutoPlaybackMainVideo) {
            val contentType = contentModeManager.toPlayerContentType()

            val typeStarted =
                if (contentType is VideoPlayer.ContentType.MAIN
                    || contentType is VideoPlayer.ContentType.DVR
                    || contentType is VideoPlayer.ContentType.VOD
                ) {
                    contentType.copyWithState(VideoPlayer.State.PREPARING)
                } else {
                    contentType.copyWithState(VideoPlayer.State.STARTED)
                }

            videoPlayer.setState(typeStarted)

            // for preroll / pauseroll case
            trackFirstPlayOrAdIfNeed()
            trackFirstPlay()
        } else {
            val typePrepared =
                contentModeManager.toPlayerContentType().copyWithState(VideoPlayer.State.PAUSED)
            videoPlayer.setState(typePrepared)
        }
        enableStreamPlayer()
    }

    override fun setVolume(volume: Float) {
        videoPlayer.volume = volume
    }

    override fun getVolume(): Float {
        return videoPlayer.volume
    }

    override fun getPlayerContentType(): VideoPlayer.ContentType {
        return videoPlayer.contentType
    }

    override fun setAdEventsListener(adEventsListener: AdEventsListener) {
        this.adEventsListener = adEventsListener
    }

    fun updateNonLinearRatioBlock() {
        // Passes the current video resolution to the tvis container together with a fixed resize
        // mode value.
        val (width, height) = videoPlayer.resolution
        tvisContainer.setVideoResolution(
            videoWidth = width,
            videoHeight = height,
            resizeMode = 3
        )
    }

    private fun getTvisUrl(): String {
        // try get current url from epg, fallback to source config
        val currentUrl = epgProvider?.currentTvisUrl
        if (currentUrl != null) {
            return currentUrl
        } else {
            // fallback to source config
            return playerDataSource.tvisServerUrl
        }
    }

    fun startTvisServiceIfNeed() {
        // Only MAIN and DVR get tvis. Any running instance is stopped first, so each call restarts
        // tvis. A new one is built only when the module is enabled, the schedule allows it, the
        // host is not blank and no linear ad is playing.
        if (contentModeManager.toPlayerContentType() is VideoPlayer.ContentType.MAIN ||
            contentModeManager.toPlayerContentType() is VideoPlayer.ContentType.DVR
        ) {
            Log.d(TAG, "startTvisServiceIfNeed")
            stopTvisService()
            if (playerDataSource.useTvisModule && isTvisAllowed) {
                val tvisServerHost = getTvisUrl()
                if (tvisServerHost.isNotBlank() && !isAdPlaying()) {
                    // build() may return null, in which case nothing starts. The instance starts
                    // from the current wall-clock time, and its events go to the statistics
                    // tracker.
                    tvisSDK = TvisSDK.Builder()
                        .setContainer(tvisContainer)
                        .setUrl(tvisServerHost)
                        .setEventsListener(object : TvisEventsListener {
                            override fun interactiveRequest() {
                                valvoroStatisticTracker?.tvisRequest()
                            }

                            override fun interactiveStart() {
                                valvoroStatisticTracker?.tvisStart()
                            }

                            override fun interactiveEnd() {
                                valvoroStatisticTracker?.tvisEnd()
                            }

                            override fun interactiveExpanded() {
                                valvoroStatisticTracker?.tvisExpanded()
                            }

                            override fun interactiveError(error: Throwable) {
                                valvoroStatisticTracker?.tvisError(error)
                            }
                        })
                        .setOnUrlClickListener(adPlayerSettings.onURLClick)
                        .setDisplayAtMaxGapSec(playerDataSource.tvisDisplayAtMaxGapSec)
                        .setUserAgent(userAgent)
                        .build()
                        ?.apply { start(System.currentTimeMillis()) }
                }
            }
        }
    }

    /**
     * Any one of these blocks linear ads. Because a playing tvis ad blocks linear ads and a
     * playing linear ad stops tvis from starting, the two do not start over each other.
     */
    private fun isAdNotAllowed(): Boolean {
        return !isAdsAllowedFromEpg() ||
            isInPictureInPicture ||
            videoPlayer.contentType is VideoPlayer.ContentType.RESTRICTION ||
            videoPlayer.contentType is VideoPlayer.ContentType.GEO_BLOCKED ||
            isPlayerHidden ||
            !isLinearAdvertisementAllowed ||
            isTvisPlayingNow()
    }

    internal fun isTvisPlayingNow(): Boolean {
        return tvisSDK?.isAdPlaying() ?: false
    }

    /**
     * Panel callbacks for the restriction and geo-block replacement streams.
     */
    private inner class VideoPanelCallbacksImpl : VideoPanelPresenter.Callbacks {
        override fun onMute(mute: Boolean) {
            completionCallbacksListener.onMute(mute)
        }

        /**
         * Resuming a replacement stream ends the pause tracking and restarts the heartbeat.
         */
        override fun onPlayClick() {
            completionCallbacksListener.onPlayClick()
            mHeartbeatTracker?.sendSingleHeartbeatTns()
            valvoroStatisticTracker?.mainContentPauseEnd()
            mHeartbeatTracker?.startHeartbeat()
        }

        override fun onPauseClick() {
            completionCallbacksListener.onPauseClick()
            mHeartbeatTracker?.sendSingleHeartbeatTns()
            valvoroStatisticTracker?.mainContentPauseStart()
            trackMainContentEnd()
            lastPauseTimestamp = System.currentTimeMillis()
        }

        override fun onStopClick() {
            trackMainContentEnd()
            stopHeartbeatOnMainContentPlaying()
            completionCallbacksListener.onStopClick()
        }

        override fun onQualityClick() {
            completionCallbacksListener.onQualityClick()
        }

        override fun onSubtitlesClick() {
            completionCallbacksListener.onSubtitlesClick()
        }

        override fun onRecordedBroadcastsClick() {
            completionCallbacksListener.onRecordedBroadcastsClick()
        }

        override fun onWatchFromBeginningClick() {
            completionCallbacksListener.onWatchFromBeginningClick()
        }

        override fun showQualityControl() {
            completionCallbacksListener.showQualityControl()
        }

        /**
         * Reports the blackout start and pauses if the player is hidden; picture-in-picture is not
         * checked here.
         */
        override fun onStart() {
            completionCallbacksListener.onBlackoutStart(isNeedDefaultBlackout)
            if (isPlayerHidden) {
                val typePause = contentType.copyWithState(VideoPlayer.State.PAUSED)
                videoPlayer.setState(typePause)
            }
        }

        override fun onPauseAfterStart() {
            completionCallbacksListener.onBlackoutStart(isNeedDefaultBlackout)
        }

        override fun onStop() {
        }

        override fun onTimeLineChanged(timestamp: Long) {
        }

        /**
         * A failed replacement stream switches to the default blackout and stops the player.
         */
        override fun onError(ex: Exception) {
            isNeedDefaultBlackout = true
            startDefaultBlackout()
            val typeStop = contentType.copyWithState(VideoPlayer.State.STOPPED)
            videoPlayer.setState(typeStop)
        }

        override fun onInitBufferingStart() {
        }

        override fun onInitBufferingEnd() {
        }

        override fun updateSkipTime(currentMillis: Int, fullTime: Int) {
        }

        override fun updateMuteState(mute: Boolean) {
        }
    }

    /**
     * One-shot first main-content play event, guarded by isFirstStartMainContent.
     */
    protected fun trackFirstPlay() {
        if (isFirstStartMainContent) {
            isFirstStartMainContent = false
            completionCallbacksListener.onFirstPlayTracked()
            valvoroStatisticTracker?.firstPlay()
        }
    }
}
