/*
 * Plays one on-demand video inside a host activity. It picks the source in this order: a
 * downloaded file, then a fully cached copy, then a network stream. From that source it builds an
 * ExoPlayer wrapped in a ForwardingPlayer that reports play and pause to the Mediascope tracker.
 * Each onStart runs playVideo, which creates a fresh player and hands it to a PlayerManager
 * together with playerViewStateListener, through which view states arrive to reconfigure the
 * controls. Each onStop saves the resume position to the database, sends a stop event and releases
 * the player. Playback flags and track parameters go into the saved-instance bundle, and a
 * HeartbeatTicker sends 1-second and 30-second analytics callbacks while content, not an ad, is
 * playing.
 */
package ru.syvovio.client.features.videoplayer.vod

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.syvovio.client.R
import ru.syvovio.client.analytics.AnalyticsTrackerRouter
import ru.syvovio.client.analytics.events.HeartbeatVod
import ru.syvovio.client.common.App
import ru.syvovio.client.di.Injector
import ru.syvovio.client.features.videoplayer.RetryPolicy
import ru.syvovio.client.features.videoplayer.statistics.HeartbeatTicker
import ru.syvovio.client.features.videoplayer.statistics.NtvVideoAnalyticsTracker
import ru.syvovio.client.features.videoplayer.statistics.events.NtvVideoAnalyticsActionStartEvent
import ru.syvovio.client.features.videoplayer.statistics.events.NtvVideoAnalyticsActionStopEvent
import ru.syvovio.client.features.videoplayer.widget.RewindPlayer
import ru.syvovio.client.features.videoplayer.widget.exo.CustomStyledPlayerView
import ru.syvovio.client.mediascope.MediascopeAnalyticsTracker
import ru.syvovio.client.mediascope.events.VodHeartbeatMediascopeEvent
import ru.syvovio.client.mediascope.events.VodPauseMediascopeEvent
import ru.syvovio.client.mediascope.events.VodStartMediascopeEvent
import ru.syvovio.client.mediascope.events.VodStopMediascopeEvent
import ru.syvovio.client.model.DbClient
import ru.syvovio.client.model.Settings
import ru.syvovio.client.model.network_old.value.nt.NtCenz
import ru.syvovio.client.model.network_old.value.nt.NtObject
import ru.syvovio.client.model.network_old.value.nt.NtTimecode
import ru.syvovio.client.model.network_old.value.nt.NtVideo
import ru.syvovio.client.player.ads.AdsManager
import ru.syvovio.client.player.cast.CastManager
import ru.syvovio.client.player.errors.ErrorLayout
import ru.syvovio.client.player.helpers.PlayerUtils
import ru.syvovio.client.player.helpers.PlayerUtils.instanceIfInitialized
import ru.syvovio.client.player.helpers.PlayerUtils.isAdaptive
import ru.syvovio.client.player.listeners.PlayerViewState
import ru.syvovio.client.player.listeners.PlayerViewStateListener
import ru.syvovio.client.player.manager.ContentConfig
import ru.syvovio.client.player.manager.PlayerManager
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.Utils
import ru.syvovio.client.utils.extensions.argument
import ru.syvovio.client.utils.extensions.provideVideoPlayerViewModel
import ru.syvovio.client.utils.video_downloads.VideoDownloadManager

/**
 * Instances are meant to come from createInstance so that the video and screenName arguments
 * exist. The host activity is used as a PlayerContainer only if it implements that interface;
 * otherwise exit requests are dropped through the null-safe calls.
 */
class VodPlayerFragment : Fragment() {

    /**
     * Both properties are read from and written to the fragment arguments through the argument
     * delegate, so they are available again after the fragment is recreated.
     */
    private var video: NtVideo by argument()
    private var screenName: String by argument()

    @Inject
    lateinit var dbClient: DbClient

    @Inject
    lateinit var videoDownloadManager: VideoDownloadManager

    @Inject
    lateinit var adsManager: AdsManager

    @Inject
    lateinit var mediascopeAnalyticsTracker: MediascopeAnalyticsTracker

    @Inject
    lateinit var analyticsTrackerRouter: AnalyticsTrackerRouter

    @Inject
    lateinit var playerStatisticsActionHelper: NtvVideoAnalyticsTracker

    @Inject
    lateinit var cache: Cache

    /**
     * Replaced by a new DefaultTrackSelector on every instantiatePlayer call, so anything that
     * reads it must run after playVideo.
     */
    private lateinit var trackSelector: DefaultTrackSelector
    /**
     * Holds the parameters captured in releasePlayer or restored from the bundle. playVideo
     * applies them to the new trackSelector, so a choice made before a stop is carried over to the
     * next player.
     */
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null

    /**
     * Video track overrides from the quality dialog, keyed by track group. They are preloaded into
     * the next dialog so it opens showing the current choice, and they are cleared in onDestroy.
     */
    private val playerOverrides: MutableMap<TrackGroup, TrackSelectionOverride> = mutableMapOf()
    private var playerManager: PlayerManager? = null
    private var currentWindow = 0
    private var playbackPosition: Long = 0
    /**
     * Passed into ContentConfig as the start flag. onIsPlayingChanged overwrites it, releasePlayer
     * captures it, and playVideo forces it to true on a first start without an ad.
     */
    private var playWhenReady = false
    private var isLocalFile = false
    private lateinit var errorLayout: ErrorLayout

    /**
     * Ensures the subtitle setup in onPlayerStateChanged runs only on the first STATE_READY of
     * this fragment instance.
     */
    private var initialProgressShown = false
    /**
     * Stays true until content first plays. It gates the one-time start events and the forced
     * autoplay in playVideo.
     */
    private var isFirstStart = true
    /**
     * Set in onStop when the manager was on the cast player. onStart then exits instead of
     * rebuilding if CastManager reports the idle reason as finished.
     */
    private var isStoppedOnCasting: Boolean = false

    private var _exoPlayer: ExoPlayer? = null
    /**
     * requireNotNull throws IllegalArgumentException while _exoPlayer is null, so this getter and
     * the properties built on it must not be read before playVideo has created a player.
     */
    private val exoPlayer: ExoPlayer
        get() = requireNotNull(_exoPlayer)

    private lateinit var playerView: RewindPlayer
    private lateinit var textMessage: TextView
    private lateinit var textSmokingCenz: TextView
    private lateinit var mediaRouteContainer: View
    private lateinit var mediaRouteButton: MediaRouteButton
    private lateinit var buttonTimeCodes: ImageButton
    private lateinit var buttonSettings: ImageButton
    private lateinit var buttonPlayPause: ImageButton
    private lateinit var castConnectedView: View

    private val isPlaying
        get() = exoPlayer.isPlaying

    private val isPlayingAd
        get() = exoPlayer.isPlayingAd

    private val durationMs
        get() = exoPlayer.duration

    private val currentPositionMs
        get() = exoPlayer.currentPosition

    private var castContext: CastContext? = null

    /**
     * Integer percentage with a guard against a zero duration. For example, 96 000 ms into 100 000
     * ms gives 96, which is above the 95 threshold used by saveVideoPosition.
     */
    private val currentPositionPercent: Long
        get() = if (durationMs == 0L) {
            0L
        } else {
            currentPositionMs * 100L / durationMs
        }

    private var adsProgress: View? = null
    /**
     * Only checks that a subtitle URL exists; whether subtitles are shown also depends on the user
     * setting and on the source not being local.
     */
    private val hasSubtitle
        get() = video.subtitles != null

    private lateinit var forwardingPlayer: ForwardingPlayer
    private lateinit var mediaType: String
    /**
     * The timecodes dialog currently on screen; it is cleared once a timecode is picked.
     */
    private var dialogFragment: DialogFragment? = null
    private var playerContainer: PlayerContainer? = null
    private var onCompleteVideoRun = false

    private lateinit var viewModel: VodPlayerViewModel

    /**
     * Created in onCreate with its restored state and set to null in onDestroy. playStateChanged
     * recreates it if it finds it null.
     */
    private var heartbeatTicker: HeartbeatTicker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model supplies the ads configuration read in initAdsManagerIfNeeded.
        viewModel = provideVideoPlayerViewModel(VodPlayerViewModel::class.java)

        if (requireActivity() is PlayerContainer) {
            playerContainer = requireActivity() as PlayerContainer
        }
        // Injection falls back to the root component when the video-player component throws for
        // any reason.
        try {
            Injector.videoPlayerComponent().inject(this)
        } catch (e: Exception) {
            Injector.rootComponent().inject(this)
        }
        // These values exist only after a recreation; on a fresh start the field defaults stay in
        // place.
        if (savedInstanceState != null) {
            currentWindow = savedInstanceState.getInt(EXTRA_WINDOW)
            playbackPosition = savedInstanceState.getLong(EXTRA_POSITION)
            playWhenReady = savedInstanceState.getBoolean(EXTRA_IS_PLAYING)
            isStoppedOnCasting = savedInstanceState.getBoolean(EXTRA_IS_STOPPED_ON_CASTING)

            // The restored parameters wait in trackSelectorParameters until playVideo has built a
            // trackSelector to apply them to.
            val parameters = savedInstanceState.getBundle(EXTRA_TRACK_PARAMETERS)
            if (parameters != null) {
                trackSelectorParameters =
                    DefaultTrackSelector.Parameters.CREATOR.fromBundle(parameters)
            }
        }

        // The ticker restores its own state from the same bundle that onSaveInstanceState passes
        // to it.
        val ticker = HeartbeatTicker(lifecycleScope, heartbeat1SecondAction, heartbeat30SecondsAction)
        ticker.restoreSavedInstanceState(savedInstanceState)

        heartbeatTicker = ticker
    }


    /**
     * Sends the "1" heartbeat only when getStartVideoPosition returns null, that is, when no
     * resume position is stored or the stored value is -1.
     */
    private val heartbeat1SecondAction: () -> Unit = {
        if (getStartVideoPosition(video.id) == null) {
            sendMediascopeHeartbeat("1")
        }
    }
    /**
     * On every 30-second tick it routes a "30" heartbeat and also sends a Mediascope heartbeat
     * with the current position in milliseconds.
     */
    private val heartbeat30SecondsAction: () -> Unit = {
        sendMediascopeHeartbeat("30")
        mediascopeAnalyticsTracker.sendEvent(
            VodHeartbeatMediascopeEvent(
                video.id,
                currentPositionMs
            )
        )
    }

    /**
     * The duration is read before switching to the IO dispatcher, so the player is queried on the
     * main thread, where ExoPlayer expects to be used. Integer division truncates: 125 400 ms
     * becomes 125 s.
     */
    private fun sendMediascopeHeartbeat(heartbeatTime: String) {
        val durationSec = durationMs / 1000L
        lifecycleScope.launch(Dispatchers.IO) {
            analyticsTrackerRouter.routeEvent(
                HeartbeatVod(
                    screenName = screenName,
                    videoId = video.id,
                    teleShow = video.programTitle,
                    durationInSeconds = durationSec,
                    subtitlesEnabled = Settings.getInst().getSubtitlesEnabled(),
                    heartbeatTime = heartbeatTime
                )
            )
        }
    }

    /**
     * Inflates the 360 layout or the regular one. The root of either must be an ErrorLayout,
     * otherwise a ClassCastException is thrown.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = if (video.is360Video()) {
            inflater.inflate(R.layout.fragment_player_vod_360, container, false)
        } else {
            inflater.inflate(R.layout.fragment_player_vod, container, false)
        }

        if (video.is360Video()) {
            playerView = view.findViewById(R.id.video_view)
            // The 360 layout's video surface is expected to be a SphericalGLSurfaceView. Mono mode
            // renders one image rather than a stereo pair.
            val glSurfaceView =
                playerView.videoSurfaceView as SphericalGLSurfaceView
            glSurfaceView.setDefaultStereoMode(C.STEREO_MODE_MONO)
        } else {
            playerView = view.findViewById(R.id.video_view)
            // Only the regular layout has an ads spinner. adsProgress stays null for 360 videos,
            // and every later use of it skips through the safe call.
            adsProgress = view.findViewById(R.id.ads_progress)
        }

        if (view is ErrorLayout) {
            errorLayout = view
        } else {
            throw ClassCastException("Root must be error layout")
        }

        // Retry asks the current manager to play again; before playVideo has run there is no
        // manager and the tap does nothing.
        errorLayout.addReplyButton {
            playerManager?.play(true)
        }

        errorLayout.addCloseButton {
            playerContainer?.exit()
        }

        return view
    }

    /**
     * Binds the remaining views. Whether the settings and timecode buttons are visible is decided
     * later in instantiatePlayer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        textMessage = view.findViewById(R.id.text_message)
        textSmokingCenz = view.findViewById(R.id.text_smoking_cenz)
        mediaRouteContainer = view.findViewById(R.id.button_media_router_view)
        mediaRouteButton = view.findViewById(R.id.button_media_router)

        buttonTimeCodes = view.findViewById(R.id.button_time_codes)
        buttonSettings = view.findViewById(R.id.button_settings)
        buttonPlayPause = view.findViewById(R.id.exo_play_pause)

        castConnectedView = view.findViewById(R.id.exo_cast_connected)

        buttonTimeCodes.setOnClickListener {
            // Выведется диалог с таймкодами
            showTimeCodesListener(video.timecodes)
        }
    }

    /**
     * Writes the values last captured by releasePlayer or restored in onCreate, not live player
     * state; the ticker adds its own keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(EXTRA_WINDOW, currentWindow)
        outState.putLong(EXTRA_POSITION, playbackPosition)
        outState.putBoolean(EXTRA_IS_PLAYING, playWhenReady)
        // A null bundle is stored when no parameters have been captured, and onCreate then skips
        // restoring them.
        outState.putBundle(EXTRA_TRACK_PARAMETERS, trackSelectorParameters?.toBundle())
        outState.putBoolean(EXTRA_IS_STOPPED_ON_CASTING, isStoppedOnCasting)
        heartbeatTicker?.saveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * A new player is built on every start. The casting check comes first so that a cast session
     * that already finished closes the screen instead of restarting playback.
     */
    override fun onStart() {
        super.onStart()
        if (isStoppedOnCasting && CastManager.isIdleReasonFinished()) {
            playerContainer?.exit()
            // Exits the host and ends the cast session if needed, then returns before playVideo,
            // so no local player is created.
            CastManager.endSessionIfNeeded()
            return
        }
        playVideo()

        // Paired with the onPause call in onStop, which runs under the same Play services check.
        if (App.inst.isPlayServicesAvailable()) {
            playerView.onResume()
        }
    }

    /**
     * The order of steps matters here. releasePlayer needs the live player to save the position
     * and send the stop event. The cast flag must be read before the manager is destroyed. The
     * cast listener added in initCast is removed at the end.
     */
    override fun onStop() {
        super.onStop()
        if (App.inst.isPlayServicesAvailable()) {
            playerView.onPause()
        }
        playerView.doOnPause()
        releasePlayer()

        heartbeatTicker?.stop()

        adsManager.pause()

        // Read before destroy, while the manager can still report which player it is using.
        isStoppedOnCasting = playerManager?.isCastPlayer() ?: false
        playerManager?.destroy()
        castContext?.removeCastStateListener(castListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        heartbeatTicker = null
        playerOverrides.clear()
        _exoPlayer?.release()
        adsManager.destroy()
    }


    /**
     * Swaps the player view for the text message; hideErrorMessage reverses this and runs on every
     * view state.
     */
    private fun showErrorMessage(message: String) {
        playerView.visibility = View.GONE
        textMessage.visibility = View.VISIBLE
        textMessage.text = message
    }

    private fun hideErrorMessage() {
        playerView.visibility = View.VISIBLE
        textMessage.visibility = View.GONE
    }

    /**
     * For a null link it asks the host to exit with a generic error and returns null, which makes
     * playVideo stop before the player is wired up.
     */
    private fun parseUriOrInterrupt(uriLink: String?): Uri? = if (uriLink == null) {
        playerContainer?.exitWithMessage(getString(R.string.error_message))
        null
    } else {
        Uri.parse(uriLink)
    }

    /**
     * Prefers the DASH URL, then HLS, then the link that Utils derives from the object for the
     * device type.
     */
    private fun contentUrlFromPlayback() =
        video.playback?.dash.takeIf { it != null } ?: video.playback?.hls
        ?: Utils.getVideoLinkFromNtObjectByDeviceType(video as NtObject, true)

    /**
     * For example, with no downloaded file but a fully cached link, the player reads from the
     * cache, adaptive is true, no ad is requested, and a first start plays at once.
     */
    private fun playVideo() {
        val localFileUri =
            videoDownloadManager.legacyFileLoader.getFileUriFromCache(video as NtObject)
        // Kept as a field because initMediaItem and manageSubtitleVisible also check it to skip
        // subtitles for local files.
        isLocalFile = localFileUri != null
        // The cache lookup is skipped when a downloaded file exists, so at most one of the two
        // offline sources is used.
        val fullyCachedLink =
            if (localFileUri == null) videoDownloadManager.getFullyCachedLink(video as NtObject) else null
        val isContentCachedInCacheManager = fullyCachedLink != null

        // instantiatePlayer must run before initPlayerActionsForMetric, because the
        // ForwardingPlayer wraps the exoPlayer it creates.
        _exoPlayer = instantiatePlayer(isContentCachedInCacheManager, isLocalFile)
        initPlayerActionsForMetric()

        val contentUri = if (isLocalFile) {
            parseUriOrInterrupt("file://$localFileUri")
        } else if (isContentCachedInCacheManager) {
            parseUriOrInterrupt(fullyCachedLink)
        } else {
            parseUriOrInterrupt(contentUrlFromPlayback())
        }

        // When no URL can be found, the method stops here: the player already exists but has no
        // listener and no manager.
        contentUri ?: return

        exoPlayer.addListener(playerEventListener)
        trackSelectorParameters?.let {
            trackSelector.setParameters(it)
        }

        // The stored resume position, or null when there is none, passed on as the start position.
        val videoPosition = getStartVideoPosition(video.id)

        // Here adaptive is true exactly for offline sources (local or cached), and it is used only
        // to suppress ads.
        val adaptive = isContentCachedInCacheManager || isLocalFile

        val type360 = video.is360Video()
        initCast(!type360)
        // Ads are considered only for online, non-360 videos that the video flags mark as allowed
        // and not ad-free. The ads manager must also initialise, otherwise needAd becomes false.
        var needAd = !type360 && !video.isNoads && video.isAllowed && !adaptive
        needAd = needAd && initAdsManagerIfNeeded()

        // On the first start without an ad playback begins at once. In every other case the flag
        // keeps the value from release or from the bundle.
        if (isFirstStart && !needAd) {
            playWhenReady = true
        }
        val contentSource = contentUri.toString()
        // Kept for the LocalContent states, where an adaptive media type makes the quality button
        // visible.
        mediaType = PlayerUtils.defineMimeTypeByUrl(contentSource)
        val contentConfig = ContentConfig(
            initMediaItem(contentSource),
            videoPosition,
            playWhenReady,
            false,
            false,
            type360,
            true
        )

        // The manager receives the ForwardingPlayer rather than the raw player, so its play and
        // pause calls also emit Mediascope events. The ads manager is passed only if it is
        // initialised.
        playerManager = PlayerManager(
            localPlayer = forwardingPlayer,
            contentConfig = contentConfig,
            adsManager = adsManager.instanceIfInitialized(),
            playerViewStateListener = playerViewStateListener,
            onCompletePlay = completePlayListener
        ).apply { play() }
    }

    /**
     * Each override calls the wrapped player first and then reports the current position of the
     * same video to Mediascope.
     */
    private fun initPlayerActionsForMetric() {
        forwardingPlayer = object : ForwardingPlayer(exoPlayer) {
            override fun play() {
                super.play()
                mediascopeAnalyticsTracker.sendEvent(
                    VodStartMediascopeEvent(
                        video.id,
                        currentPositionMs
                    )
                )
            }

            override fun pause() {
                super.pause()
                mediascopeAnalyticsTracker.sendEvent(
                    VodPauseMediascopeEvent(
                        video.id,
                        currentPositionMs
                    )
                )
            }
        }
    }

    /**
     * Also sets button visibility. The settings button appears only for online DASH playback with
     * a network connection; for offline sources this method leaves it as it was.
     */
    private fun instantiatePlayer(
        isContentCachedInCacheManager: Boolean,
        isLocalFile: Boolean
    ): ExoPlayer {
        if (!isContentCachedInCacheManager && !isLocalFile) {
            if (video.playback != null && video.playback.dash != null && Utils.isNetworkAvailable()) {
                buttonSettings.visibility = View.VISIBLE
                buttonSettings.setOnClickListener {
                    initPopupQuality()?.show()
                }
            } else {
                buttonSettings.visibility = View.GONE
            }
        }
        var isSetTimeCodes = false
        if (video.timecodes.isNotEmpty()) {
            isSetTimeCodes = true
        }
        // The timecode button is shown only when the video has at least one timecode.
        buttonTimeCodes.visibility = if (isSetTimeCodes) View.VISIBLE else View.GONE
        trackSelector = DefaultTrackSelector(requireContext())

        // The user agent combines the app context with a fixed app token and is sent with every
        // HTTP request this player makes.
        val userAgent = Util.getUserAgent(
            requireContext(),
            "ru.syvovio.client_v6.5.6"
        )
        val datasourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
        // Cached content is read through a CacheDataSource whose write sink is null, so playback
        // reads from the cache and fetches misses over HTTP without writing anything back.
        val cacheAwareDataSourceFactory =
            if (isContentCachedInCacheManager) {
                CacheDataSource.Factory()
                    .setCache(this.cache)
                    .setUpstreamDataSourceFactory(datasourceFactory)
                    .setCacheWriteDataSinkFactory(null)
            } else {
                DefaultDataSource.Factory(requireContext(), datasourceFactory)
            }

        val mediaSourceFactory =
            DefaultMediaSourceFactory(cacheAwareDataSourceFactory).apply {
                // RetryPolicy decides how load errors are retried for every media source this
                // factory creates.
                setLoadErrorHandlingPolicy(RetryPolicy())
            }

        // The bandwidth meter is the process-wide singleton, so bandwidth estimates carry over
        // between players.
        val exoPlayer = ExoPlayer.Builder(
            requireContext(),
            DefaultRenderersFactory(requireContext()),
            mediaSourceFactory,
            trackSelector,
            DefaultLoadControl(),
            DefaultBandwidthMeter.getSingletonInstance(requireContext()),
            DefaultAnalyticsCollector(Clock.DEFAULT)
        ).build()

        // Controller visibility is forwarded to showSystemUi, with true when the controller
        // becomes visible.
        playerView.setControllerVisibilityListener(
            CustomStyledPlayerView.ControllerVisibilityListener { visibility ->
                showSystemUi(visibility == View.VISIBLE)
            }
        )

        return exoPlayer
    }

    private fun showSystemUi(visible: Boolean) {
    }

    /**
     * Seeks through the manager; before playVideo there is no manager and the call does nothing.
     */
    private fun seekTo(millis: Long) {
        playerManager?.seekToPosition(millis)
    }

    /**
     * Removes any earlier dialog with the same tag in its own transaction, which is added to the
     * back stack. show then commits a second transaction that adds the new dialog under that tag.
     */
    private fun showTimeCodesListener(timecodes: ArrayList<NtTimecode>) {
        val timeCodesDialog = TimeCodesDialog.newInstance(timecodes).apply {
            onTimeCodeSelected = {
                // NtTimecode parsed its "HH:mm:ss" in the device's zone, so the fields are read
                // back in that zone, on the 24-hour clock: 13:02:03 seeks to 46 923 000 ms.
                val timeCode = Calendar.getInstance()
                timeCode.timeInMillis = it
                seekTo(
                    timeCode.get(Calendar.HOUR_OF_DAY) * 3600000L +
                            timeCode.get(Calendar.MINUTE) * 60000L +
                            timeCode.get(Calendar.SECOND) * 1000L
                )
                dialogFragment = null
            }
        }
        // Stored so the selection callback can clear it again after a timecode is picked.
        dialogFragment = timeCodesDialog
        val fragmentManager = childFragmentManager
        val ft =
            fragmentManager.beginTransaction()
        ft.setReorderingAllowed(true)
        val prevFragment =
            fragmentManager.findFragmentByTag("timecodes_dialog")
        if (prevFragment != null) {
            ft.remove(prevFragment)
        }
        ft.addToBackStack(null)

        // Create and show the dialog.
        ft.commit()
        dialogFragment?.show(fragmentManager, "timecodes_dialog")
    }

    /**
     * Returns null while tracks are not yet mapped. If no renderer of video type has track groups,
     * it also hides the settings button. The loop keeps the last video renderer index, but only
     * whether one exists is used.
     */
    private fun initPopupQuality(): Dialog? {
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo ?: return null
        var videoRendererIndex: Int? = null
        for (i in 0 until mappedTrackInfo.rendererCount) {
            if (isVideoRenderer(
                    mappedTrackInfo, i
                )
            ) {
                videoRendererIndex = i
            }
        }

        if (videoRendererIndex == null) {
            buttonSettings.visibility = View.GONE
            return null
        }
        return initPopup()
    }

    /**
     * The dialog lists only the video track groups of the current tracks, and each track is
     * labelled by its height, for example 720.
     */
    private fun initPopup(): Dialog {
        val title = getString(R.string.qualityDlgTitle)
        val onTracksSelectedCallback =
            TrackSelectionDialogBuilder.DialogCallback { isDisabled, overrides ->
                playerOverrides.clear()
                playerOverrides.putAll(overrides)
                // Rewrites only the video part of the parameters: it applies the disabled flag,
                // removes the earlier video overrides and then adds the new ones, so a previous
                // choice does not mix with the new one.
                exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters
                    .buildUpon()
                    .setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, isDisabled)
                    .clearOverridesOfType(C.TRACK_TYPE_VIDEO)
                    .apply {
                        for (override in overrides.values) {
                            addOverride(override)
                        }
                    }.build()
            }

        val builder = TrackSelectionDialogBuilder(
            requireContext(),
            title, exoPlayer.currentTracks.groups
                .filter { it.type == C.TRACK_TYPE_VIDEO },
            onTracksSelectedCallback
        ).apply {
            setOverrides(playerOverrides)
            setTrackNameProvider { getString(R.string.exo_track_resolution_pixel, it.height) }
        }
        return builder.build()
    }

    /**
     * Shows the cast button container whenever any cast device is available and hides it
     * otherwise. Exceptions are caught and logged.
     */
    private val castListener = CastStateListener { newState ->
        try {
            L.d("CastDebug: CastState changed, new state: " + CastState.toString(newState))
            val hasCastDevices = newState != CastState.NO_DEVICES_AVAILABLE
            L.d("CastDebug: updateMediaRouterButtonVisibilityByState, hasCastDevices = $hasCastDevices")
            mediaRouteContainer.visibility =
                if (hasCastDevices) View.VISIBLE else View.GONE
            if (newState == CastState.CONNECTED) {
                mediaRouteContainer.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            L.e(e)
        }
    }

    /**
     * With isEnabled false, as for 360 videos, it only hides the cast button container. Otherwise
     * it limits the route button to remote-playback routes, shows the container unless no devices
     * are available, and registers the listener that onStop removes. Any exception during setup is
     * only logged.
     */
    private fun initCast(isEnabled: Boolean) {
        if (isEnabled) {
            try {
                CastButtonFactory.setUpMediaRouteButton(
                    requireContext(),
                    mediaRouteButton
                )
                mediaRouteButton.routeSelector = MediaRouteSelector.Builder()
                    .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                    .build()
                castContext = CastContext.getSharedInstance()
                castContext?.let {
                    val castState = it.castState
                    L.d("CastDebug: init, CastState is:" + CastState.toString(castState))
                    if (castState != CastState.NO_DEVICES_AVAILABLE) {
                        if (!video.is360Video()) mediaRouteContainer.visibility = View.VISIBLE
                    }
                    castContext?.addCastStateListener(castListener)
                }
            } catch (e: Exception) {
                L.e("CastDebug: error", e)
            }
        } else {
            mediaRouteContainer.visibility = View.GONE
        }
    }

    /**
     * A renderer counts as a video renderer only if it has at least one track group and reports
     * the video track type.
     */
    private fun isVideoRenderer(
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        rendererIndex: Int
    ): Boolean {
        val trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex)
        return if (trackGroupArray.isEmpty) {
            false
        } else mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO

    }

    /**
     * Above 95 percent the video counts as watched and its entry is removed. For example, 3 000
     * 000 ms of 3 100 000 ms is 96 percent, so the entry is removed, while 1 500 000 ms of the
     * same video stores 1 500 000.
     */
    private fun saveVideoPosition() {
        if (currentPositionPercent > 95L) {
            dbClient.removeVideoPosition(
                video.id.toString()
            )
        } else {
            dbClient.setVideoPosition(video.id.toString(), currentPositionMs)
        }
    }

    /**
     * A stored value of -1 is treated the same as a missing entry, and both return null.
     */
    private fun getStartVideoPosition(videoId: Long): Long? {
        val vodPositionDbEntry: Long? =
            dbClient.getVideoPosition(videoId.toString())
        return if (vodPositionDbEntry != null && vodPositionDbEntry == -1L) {
            null
        } else vodPositionDbEntry
    }

    /**
     * Playback state changes go to onPlayerStateChanged. The isPlaying flag is mirrored into
     * playWhenReady before the heartbeat state is updated.
     */
    private val playerEventListener: Player.Listener =
        object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                onPlayerStateChanged(playbackState)
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                this@VodPlayerFragment.playWhenReady = isPlaying
                playStateChanged()
            }
        }

    /**
     * Only BUFFERING and READY are handled. Subtitles are set up on the first READY because mapped
     * track info exists only once the tracks are known.
     */
    private fun onPlayerStateChanged(playbackState: @Player.State Int) {
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                L.d("Player.STATE_BUFFERING")
            }

            Player.STATE_READY -> {
                L.d("Player.STATE_READY")
                val fullscreen =
                    playerView.isControllerFullyVisible
                showSystemUi(fullscreen)
                if (!initialProgressShown) {
                    initialProgressShown = true
                    manageSubtitleVisible()
                }
                playStateChanged()
            }
        }
    }

    /**
     * Runs on every READY and every isPlaying change, so start may be called on the ticker many
     * times; isFirstStart keeps the age label and the start events to a single time.
     */
    private fun playStateChanged() {
        if (isPlaying && !isPlayingAd) {
            if (heartbeatTicker == null) {
                heartbeatTicker =
                    HeartbeatTicker(lifecycleScope, heartbeat1SecondAction, heartbeat30SecondsAction)
            }
            heartbeatTicker?.start()
            if (isFirstStart) {
                isFirstStart = false
                showSmokingCenzIfNeed()
                mediascopeAnalyticsTracker.sendEvent(
                    VodStartMediascopeEvent(
                        video.id,
                        currentPositionMs
                    )
                )
                playerStatisticsActionHelper.sendEvent(
                    NtvVideoAnalyticsActionStartEvent(
                        video.statLink
                    )
                )
            }
        }
        L.e("OnPlayStateChangedListener $isPlaying $isPlayingAd")
        L.e("duration: $durationMs current: $currentPositionMs")
        // Runs in every state: the ticker is marked paused when nothing plays or when an ad plays.
        // For example, isPlaying true with isPlayingAd true passes true.
        heartbeatTicker?.pausedWatchingVideo(!isPlaying || isPlayingAd)
    }

    /**
     * Initialises the ads manager at most once, and only when the view model returns a
     * configuration. The ad view is anchored on the player view's parent. Returns whether the
     * manager ended up initialised.
     */
    private fun initAdsManagerIfNeeded(): Boolean {
        if (!adsManager.isInitialized()) {
            viewModel.getAdsConfiguration()?.let {
                adsManager.init(video.id.toString(), it, playerView.parent as View)
            }
        }
        return adsManager.isInitialized()
    }

    /**
     * Builds the item with the video id, title and artwork. A Russian WebVTT subtitle track is
     * side-loaded only for sources that are not local.
     */
    private fun initMediaItem(contentUrl: String): MediaItem {
        val mimeType = PlayerUtils.defineMimeTypeByUrl(contentUrl)
        val mediaItemBuilder =
            MediaItem.Builder().setUri(contentUrl).setMimeType(mimeType).setMediaId(
                video.id.toString()
            ).setMediaMetadata(
                MediaMetadata.Builder().setTitle(video.title)
                    .setArtworkUri(Uri.parse(video.img)).build()
            )

        if (hasSubtitle && !isLocalFile) {
            val subtitle: MediaItem.SubtitleConfiguration =
                MediaItem.SubtitleConfiguration.Builder(Uri.parse(video.subtitles))
                    .setMimeType(MimeTypes.TEXT_VTT).setLanguage("ru").build()
            mediaItemBuilder.setSubtitleConfigurations(listOf(subtitle))
        }
        return mediaItemBuilder.build()
    }

    /**
     * When video.r.k is at or above CENZ_16 and eid is not 301, the label is shown and then hidden
     * 7000 ms later.
     */
    private fun showSmokingCenzIfNeed() {
        if (video.r.k >= NtCenz.Type.CENZ_16 && video.eid != 301L) {
            textSmokingCenz.visibility = View.VISIBLE
            textSmokingCenz.postDelayed(
                { textSmokingCenz.visibility = View.GONE },
                7000
            )
        }
    }

    private fun hideSmokingCenzIfVisible() {
        if (textSmokingCenz.visibility == View.VISIBLE) {
            textSmokingCenz.visibility = View.GONE
        }
    }

    /**
     * Does nothing if no player was ever built. The state must be captured and the position saved
     * before release, because all of them read the live player.
     */
    private fun releasePlayer() {
        _exoPlayer ?: return
        saveVideoPosition()
        playbackPosition = exoPlayer.currentPosition
        currentWindow = exoPlayer.currentMediaItemIndex
        playWhenReady = exoPlayer.playWhenReady
        trackSelectorParameters = trackSelector.parameters

        // Sent before release, while the player still reports the position it stopped at.
        mediascopeAnalyticsTracker.sendEvent(
            VodStopMediascopeEvent(
                contentId = video.id,
                currentPositionMs = currentPositionMs
            )
        )
        exoPlayer.removeListener(playerEventListener)
        exoPlayer.release()
    }

    /**
     * Subtitles need a subtitle URL, the user setting and a source that is not local, which
     * matches the case where initMediaItem attached them.
     */
    private fun manageSubtitleVisible() {
        val shouldShow = hasSubtitle && Settings.getInst().getSubtitlesEnabled() && !isLocalFile
        if (shouldShow) {
            showSubtitle()
        } else {
            hideSubtitle()
        }
    }

    /**
     * Among the renderers with playable tracks, it picks the first one of text type, then enables
     * it and selects the first track of its first group.
     */
    private fun showSubtitle() {
        trackSelector.currentMappedTrackInfo?.let { mappedTrackInfo ->
            var rendererIndex: Int? = null
            val audioRendererIndexList = mutableListOf<Int>()
            for (currentRendererIndex in 0 until mappedTrackInfo.rendererCount) {
                val support = mappedTrackInfo.getRendererSupport(currentRendererIndex)
                if (support == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_PLAYABLE_TRACKS) {
                    audioRendererIndexList.add(currentRendererIndex)
                }
            }
            for (index in audioRendererIndexList) {
                if (mappedTrackInfo.getRendererType(
                        index,
                    ) == C.TRACK_TYPE_TEXT
                ) {
                    rendererIndex = index
                    break
                }
            }

            rendererIndex?.let { rendererInd ->
                val trackGroups = mappedTrackInfo.getTrackGroups(rendererInd)
                val override = DefaultTrackSelector.SelectionOverride(0, 0)
                trackSelector.setParameters(trackSelector.buildUponParameters().run {
                    setRendererDisabled(rendererInd, false)
                    setSelectionOverride(rendererInd, trackGroups, override)
                })
            }
        }
    }

    /**
     * Finds the text renderer with the same search as showSubtitle and disables it, leaving any
     * earlier override in place.
     */
    private fun hideSubtitle() {
        trackSelector.currentMappedTrackInfo?.let { mappedTrackInfo ->
            var rendererIndex: Int? = null
            val audioRendererIndexList = mutableListOf<Int>()
            for (currentRendererIndex in 0 until mappedTrackInfo.rendererCount) {
                val support = mappedTrackInfo.getRendererSupport(currentRendererIndex)
                if (support == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_PLAYABLE_TRACKS) {
                    audioRendererIndexList.add(currentRendererIndex)
                }
            }
            for (index in audioRendererIndexList) {
                if (mappedTrackInfo.getRendererType(
                        index,
                    ) == C.TRACK_TYPE_TEXT
                ) {
                    rendererIndex = index
                    break
                }
            }
            rendererIndex?.let { rendererInd ->
                trackSelector.setParameters(trackSelector.buildUponParameters().run {
                    setRendererDisabled(rendererInd, true)
                })
            }
        }
    }

    private fun completePlay() {
        playerStatisticsActionHelper.sendEvent(
            NtvVideoAnalyticsActionStopEvent(video.statLink)
        )
    }

    /**
     * Every state first hides the text message. CastContent keeps the controller on screen all the
     * time, with timeout 0 and no hide on touch, and lets the user seek.
     */
    private val playerViewStateListener = PlayerViewStateListener { state ->
        hideErrorMessage()
        when (state) {
            is PlayerViewState.CastContent -> {
                hideSmokingCenzIfVisible()
                castConnectedView.visibility = View.VISIBLE
                buttonSettings.visibility = View.GONE
                adsProgress?.visibility = View.GONE
                playerView.useController = true
                playerView.controllerShowTimeoutMs = 0
                playerView.controllerHideOnTouch = false
                playerView.showController()
                playerView.player = state.player
                playerView.unBlockRewind()
                playerView.visibility = View.VISIBLE
                errorLayout.hideErrorView()
            }

            PlayerViewState.IgnoreCastContent -> {
                // Do nothing
            }

            is PlayerViewState.LocalAdv -> {
                // While an ad plays, the controller is off and seeking is blocked.
                hideSmokingCenzIfVisible()
                adsProgress?.visibility = View.GONE
                playerView.player = state.player
                playerView.useController = false
                playerView.blockRewind()
                playerView.visibility = View.VISIBLE
                errorLayout.hideErrorView()
            }

            is PlayerViewState.LocalContent -> {
                // Local content shows the quality button only for adaptive media types, and its
                // controller hides itself after 5000 ms or on a touch.
                castConnectedView.visibility = View.GONE
                buttonSettings.visibility =
                    if (mediaType.isAdaptive()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                playerView.player = state.player
                adsProgress?.visibility = View.GONE
                playerView.useController = true
                playerView.controllerShowTimeoutMs = 5000
                playerView.controllerHideOnTouch = true
                playerView.showController()
                playerView.unBlockRewind()
                errorLayout.hideErrorView()
                playerView.visibility = View.VISIBLE
            }

            is PlayerViewState.LocalContentWithPreparingPreRoll -> {
                // While a pre-roll prepares, the ads spinner is shown and the controller stays
                // off.
                castConnectedView.visibility = View.GONE
                buttonSettings.visibility =
                    if (mediaType.isAdaptive()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                playerView.player = state.player
                adsProgress?.visibility = View.VISIBLE
                playerView.useController = false
                playerView.unBlockRewind()
                errorLayout.hideErrorView()
                playerView.visibility = View.VISIBLE
            }

            is PlayerViewState.PlayerError -> {
                // On an error the player view and the controls are hidden, seeking is blocked, and
                // the error view with retry and close buttons is shown.
                hideSmokingCenzIfVisible()
                adsProgress?.visibility = View.GONE
                playerView.blockRewind()
                playerView.useController = false
                playerView.visibility = View.GONE
                errorLayout.showErrorView()
            }
        }
    }

    /**
     * These keys name the onSaveInstanceState values that onCreate reads back.
     */
    companion object {
        private const val EXTRA_WINDOW = "extra_window"
        private const val EXTRA_POSITION = "extra_position"
        private const val EXTRA_IS_PLAYING = "extra_is_playing"
        private const val EXTRA_IS_STOPPED_ON_CASTING = "extra_is_stopped_on_casting"
        private const val EXTRA_TRACK_PARAMETERS = "extra_track_parameters"

        /**
         * Writes both values into the fragment arguments before the fragment is attached.
         */
        fun createInstance(video: NtVideo, screenName: String) = VodPlayerFragment().apply {
            this.video = video
            this.screenName = screenName
        }
    }

    /**
     * When playback ends, it sends the statistics stop event and asks the host to close the
     * screen.
     */
    private val completePlayListener: () -> Unit = {
        L.d("Player.STATE_ENDED")
        if (!onCompleteVideoRun) {
            onCompleteVideoRun = true
        }
        completePlay()
        playerContainer?.exit()
    }
}
