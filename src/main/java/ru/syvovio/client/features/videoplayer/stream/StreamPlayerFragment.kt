/*
 * Plays one live thread per fragment instance, using the arguments set by createInstance. onStart
 * checks that the thread is allowed, picks a stream URL and builds an ExoPlayer, cast setup and an
 * optional ad manager inside a PlayerManager; onStop releases all of it, so a player exists only
 * between start and stop. playerListener starts the tickers and sends the start pings once per
 * start, releasePlayer sends the matching stop pings, and playerViewStateListener switches the
 * views between content, ad, cast and error states.
 */
package ru.syvovio.client.features.videoplayer.stream

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import javax.inject.Inject
import ru.syvovio.client.R
import ru.syvovio.client.analytics.AnalyticsTrackerRouter
import ru.syvovio.client.di.Injector
import ru.syvovio.client.features.root.RootHelper
import ru.syvovio.client.features.videoplayer.RetryPolicy
import ru.syvovio.client.features.videoplayer.statistics.AirTitlesHolder
import ru.syvovio.client.features.videoplayer.statistics.HeartbeatAirTicker
import ru.syvovio.client.features.videoplayer.statistics.HeartbeatTicker
import ru.syvovio.client.features.videoplayer.statistics.NtvVideoAnalyticsTracker
import ru.syvovio.client.features.videoplayer.statistics.events.NtvVideoAnalyticsActionStartEvent
import ru.syvovio.client.features.videoplayer.statistics.events.NtvVideoAnalyticsActionStopEvent
import ru.syvovio.client.features.videoplayer.widget.exo.CustomStyledPlayerView
import ru.syvovio.client.mediascope.MediascopeAnalyticsTracker
import ru.syvovio.client.mediascope.events.LiveHeartbeatMediascopeEvent
import ru.syvovio.client.mediascope.events.LivePauseMediascopeEvent
import ru.syvovio.client.mediascope.events.LiveStartMediascopeEvent
import ru.syvovio.client.mediascope.events.LiveStopMediascopeEvent
import ru.syvovio.client.model.OrbitHolder
import ru.syvovio.client.model.network_old.value.nt.NtLiveThread
import ru.syvovio.client.player.ads.AdsManager
import ru.syvovio.client.player.errors.ErrorLayout
import ru.syvovio.client.player.helpers.PlayerUtils
import ru.syvovio.client.player.helpers.PlayerUtils.instanceIfInitialized
import ru.syvovio.client.player.listeners.PlayerViewState
import ru.syvovio.client.player.listeners.PlayerViewStateListener
import ru.syvovio.client.player.manager.ContentConfig
import ru.syvovio.client.player.manager.PlayerManager
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.TimeUtils
import ru.syvovio.client.utils.extensions.argument
import ru.syvovio.client.utils.extensions.provideViewModel

/**
 * Live stream of one of the app's own channels or translations, embedded in the start screen: its
 * stream (DVR and 360 kinds too), live pre- and mid-rolls, cast hand-off, the shared mute state,
 * and the live statistics (Mediascope, air heartbeats, start and stop pings).
 */
class StreamPlayerFragment : Fragment() {

    private var liveThread: NtLiveThread by argument()
    private var screenName: String by argument()
    private var shareLink: String by argument()

    @Inject
    lateinit var analyticsTrackerRouter: AnalyticsTrackerRouter

    @Inject
    lateinit var mediascopeAnalyticsTracker: MediascopeAnalyticsTracker

    @Inject
    lateinit var airTitlesHolder: AirTitlesHolder

    @Inject
    lateinit var playerStatisticsActionHelper: NtvVideoAnalyticsTracker

    @Inject
    lateinit var rootHelper: RootHelper

    @Inject
    lateinit var adsManager: AdsManager

    @Inject
    lateinit var audioController: PlayerAudioController

    private lateinit var viewModel: StreamPlayerViewModel

    private lateinit var errorLayout: ErrorLayout
    private lateinit var playerView: CustomStyledPlayerView
    private lateinit var textMessage: TextView
    private var adsProgress: View? = null
    private var castPreview: View? = null
    private var mediaRouteContainer: View? = null

    /**
     * Non-null only between playStream and releasePlayer; the listener checks it so that late
     * callbacks are ignored.
     */
    private var exoPlayer: ExoPlayer? = null
    private var playerManager: PlayerManager? = null
    private var castContext: CastContext? = null

    private var heartbeatAirTicker: HeartbeatAirTicker? = null
    private var mediascopeTicker: HeartbeatTicker? = null
    /**
     * Stays true until content, not an ad, first plays after a start. While true it allows the
     * start pings; once false it allows the stop pings in releasePlayer, which then sets it back
     * to true.
     */
    private var isFirstStart = true

    /**
     * Falls back from the thread's own orbit title to the OrbitHolder value, and then to an empty
     * string.
     */
    private val orbit: String
        get() = liveThread.orbitaTitle ?: OrbitHolder.getInstance().orbitTitle ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.rootComponent().inject(this)
        viewModel = provideViewModel(StreamPlayerViewModel::class.java)

        // Restores its own state from savedInstanceState; the matching save happens in
        // onSaveInstanceState.
        heartbeatAirTicker = HeartbeatAirTicker(
            coroutineScope = lifecycleScope,
            airTitlesHolder = airTitlesHolder,
            analyticsTrackerRouter = analyticsTrackerRouter,
            liveType = liveThread.liveType,
            screenName = screenName,
            source = liveThread.title,
        ).apply { restoreSavedInstanceState(savedInstanceState) }
        // Sends a live heartbeat each time its 30-second action fires; the ticker is started on
        // play and stopped on release.
        mediascopeTicker = HeartbeatTicker(lifecycleScope, heartbeat30SecondsAction = {
            mediascopeAnalyticsTracker.sendEvent(LiveHeartbeatMediascopeEvent(liveThread.id, orbit, shareLink))
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        heartbeatAirTicker?.saveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The 360 and DVR flags combine into four layouts, and each layout's root must be an
        // ErrorLayout for the cast below to work.
        val layout = when {
            liveThread.is360Live && liveThread.isDvr -> R.layout.fragment_player_stream_360_dvr
            liveThread.is360Live -> R.layout.fragment_player_stream_360
            liveThread.isDvr -> R.layout.fragment_player_stream_dvr
            else -> R.layout.fragment_player_stream
        }
        errorLayout = inflater.inflate(layout, container, false) as ErrorLayout
        // Retry restarts playback through the current manager; when no player exists, such as
        // after onStop, the button does nothing.
        errorLayout.addReplyButton { playerManager?.play(true) }
        return errorLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playerView = view.findViewById(R.id.video_view)
        textMessage = view.findViewById(R.id.text_message)
        adsProgress = view.findViewById(R.id.ads_progress)
        castPreview = view.findViewById(R.id.preview)
        mediaRouteContainer = view.findViewById(R.id.button_media_router_view)
        // 360 streams are shown as mono; a surface that is not spherical is skipped by the safe
        // cast.
        if (liveThread.is360Live) {
            (playerView.videoSurfaceView as? SphericalGLSurfaceView)?.setDefaultStereoMode(C.STEREO_MODE_MONO)
        }
    }

    override fun onStart() {
        super.onStart()
        // A thread that is not allowed shows a message with the time taken from rts, both in place
        // and as a snackbar, and no player is built; the RU geo type gets its own text.
        if (!liveThread.isAllowed) {
            val time = TimeUtils.unixToHoursMinute(liveThread.rts)
            val message = if (liveThread.geoType == NtLiveThread.GeoType.RU) getString(R.string.broadcast_not_allowed_geo, time)
            else getString(R.string.broadcast_not_allowed, time)
            showMessage(message)
            rootHelper.showSnackbar(message)
            return
        }
        // The live thread reads an absent link as an empty string: DASH is taken when it has one.
        val streamUrl = if (liveThread.isDvr) liveThread.dashDvr.orEmpty().ifEmpty { liveThread.hlsDvr }
        else liveThread.dash.orEmpty().ifEmpty { liveThread.hls }
        // Example: with dash empty and hls null, streamUrl is null and the generic error shows;
        // with dash empty and hls set, the hls link plays.
        if (streamUrl.isNullOrEmpty()) {
            showMessage(getString(R.string.error_message))
            return
        }
        playStream(streamUrl)
        // The player view is resumed here and paused again in onStop.
        playerView.onResume()
    }

    override fun onStop() {
        super.onStop()
        playerView.onPause()
        // Every stop frees the player and sends the stop pings if content played, so returning to
        // the screen builds a fresh player in onStart.
        releasePlayer()
        // castContext is kept, and the listener is added again on the next initCast.
        castContext?.removeCastStateListener(castListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        heartbeatAirTicker?.stop()
        mediascopeTicker?.stop()
        // The ad manager is destroyed only here; stop merely pauses it.
        adsManager.destroy()
    }

    private fun showMessage(message: String) {
        // Hides the player and shows the text instead; after this, onStart returns without
        // building a player.
        playerView.visibility = View.GONE
        textMessage.visibility = View.VISIBLE
        textMessage.text = message
    }

    private fun playStream(streamUrl: String) {
        // A fresh player is built on every start, and RetryPolicy decides whether failed loads are
        // retried.
        val dataSourceFactory = DefaultDataSource.Factory(requireContext(), DefaultHttpDataSource.Factory())
        val player = ExoPlayer.Builder(requireContext())
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory).setLoadErrorHandlingPolicy(RetryPolicy()))
            .build()
        exoPlayer = player
        player.addListener(playerListener)
        // The audio controller drives this player's volume from the shared mute state until
        // releasePlayer stops it.
        audioController.start(player)

        // 360 streams neither cast nor show ads.
        val isCasting = !liveThread.is360Live
        initCast(isCasting)
        // The check short-circuits, so for 360 or no-ad threads the ad manager is never
        // initialized. Example: for an ordinary thread with an ad configuration, needAd is true,
        // so playWhenReady is false and content waits for the pre-roll.
        val needAd = !liveThread.is360Live && !liveThread.isNoads && initAdsManagerIfNeeded()
        val mediaItem = MediaItem.Builder()
            .setUri(streamUrl)
            .setMimeType(PlayerUtils.defineMimeTypeByUrl(streamUrl))
            .setMediaId(liveThread.id.toString())
            .setLiveConfiguration(MediaItem.LiveConfiguration.Builder().build())
            .setMediaMetadata(MediaMetadata.Builder().setTitle(liveThread.title).build())
            .build()

        // The manager plays through mediascopePlayer, so its play and pause calls are reported;
        // onCompletePlay sends the stop ping.
        playerManager = PlayerManager(
            localPlayer = mediascopePlayer(player),
            contentConfig = ContentConfig(
                mediaItem = mediaItem,
                playWhenReady = !needAd,
                isStream = true,
                isDvrStream = liveThread.isDvr,
                isNotCastingContent = !isCasting,
            ),
            adsManager = adsManager.instanceIfInitialized(),
            playerViewStateListener = playerViewStateListener,
            onCompletePlay = {
                playerStatisticsActionHelper.sendEvent(NtvVideoAnalyticsActionStopEvent(liveThread.statLink))
            },
        ).apply { play() }
    }

    /**
     * Play and pause through the manager are told to Mediascope as live start and pause.
     */
    private fun mediascopePlayer(player: ExoPlayer) = object : ForwardingPlayer(player) {
        // The event is sent after super, so it goes out only once the call on the wrapped player
        // has returned normally.
        override fun play() {
            super.play()
            mediascopeAnalyticsTracker.sendEvent(LiveStartMediascopeEvent(liveThread.id, orbit, shareLink))
        }

        override fun pause() {
            super.pause()
            mediascopeAnalyticsTracker.sendEvent(LivePauseMediascopeEvent(liveThread.id, orbit, shareLink))
        }
    }

    private fun initAdsManagerIfNeeded(): Boolean {
        // Initialization needs both the ad view in the current layout and a configuration from the
        // view model; without either one, the stream plays without ads.
        if (!adsManager.isInitialized()) {
            val adView = view?.findViewById<View>(R.id.instream_ad_view)
            val payload = viewModel.getAdsConfiguration()
            if (adView != null && payload != null) {
                adsManager.init(liveThread.id.toString(), payload, adView)
            }
        }
        return adsManager.isInitialized()
    }

    private fun releasePlayer() {
        // Does nothing when no player was built, for example after a refused or missing stream.
        val player = exoPlayer ?: return
        heartbeatAirTicker?.stop()
        mediascopeTicker?.stop()
        // Ads are only paused, so the same ad manager carries on after the next start.
        adsManager.pause()
        // Stop is told while the player still knows what it played.
        if (!isFirstStart) {
            mediascopeAnalyticsTracker.sendEvent(LiveStopMediascopeEvent(liveThread.id, orbit, shareLink))
            playerStatisticsActionHelper.sendEvent(NtvVideoAnalyticsActionStopEvent(liveThread.statLink))
            isFirstStart = true
        }
        // The manager is torn down before the player is released; the audio focus is then given up
        // and the listener removed, so no callback reaches a released player.
        playerManager?.destroy()
        playerManager = null
        audioController.stop()
        player.removeListener(playerListener)
        player.release()
        exoPlayer = null
    }

    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            val player = exoPlayer ?: return
            // Ad playback counts as not watching: the tickers do not start and the start pings
            // wait for content.
            if (isPlaying && !player.isPlayingAd) {
                heartbeatAirTicker?.start()
                mediascopeTicker?.start()
                if (isFirstStart) {
                    isFirstStart = false
                    mediascopeAnalyticsTracker.sendEvent(LiveStartMediascopeEvent(liveThread.id, orbit, shareLink))
                    playerStatisticsActionHelper.sendEvent(NtvVideoAnalyticsActionStartEvent(liveThread.statLink))
                }
            } else {
                // Only the air ticker stops here; the mediascope ticker keeps running and learns
                // of the pause through pausedWatchingVideo.
                heartbeatAirTicker?.stop()
            }
            // Example: playing content gives false, while a pause or a playing ad gives true.
            mediascopeTicker?.pausedWatchingVideo(!isPlaying || player.isPlayingAd)
        }
    }

    /**
     * The route button area is shown for every cast state except no devices available.
     */
    private val castListener = CastStateListener { newState ->
        mediaRouteContainer?.visibility =
            if (newState != CastState.NO_DEVICES_AVAILABLE) View.VISIBLE else View.GONE
    }

    private fun initCast(isEnabled: Boolean) {
        val routeButton = view?.findViewById<MediaRouteButton>(R.id.button_media_router)
        // Hidden for 360 threads and for layouts without a route button; no cast listener is
        // registered in that case.
        if (!isEnabled || routeButton == null) {
            mediaRouteContainer?.visibility = View.GONE
            return
        }
        try {
            // A failure to set up the button is logged, and cast setup carries on.
            CastButtonFactory.setUpMediaRouteButton(requireContext(), routeButton)
        } catch (e: Exception) {
            L.e("CastDebug: error", e)
        }
        // The current state is applied at once, before listening, so the button area is correct
        // without waiting for a change.
        castContext = CastContext.getSharedInstance()?.also {
            castListener.onCastStateChanged(it.castState)
            it.addCastStateListener(castListener)
        }
    }

    /**
     * Every state change hides the message text before the views are switched.
     */
    private val playerViewStateListener = PlayerViewStateListener { state ->
        textMessage.visibility = View.GONE
        when (state) {
            is PlayerViewState.CastContent -> {
                castPreview?.visibility = View.VISIBLE
                adsProgress?.visibility = View.GONE
                playerView.useController = true
                // A timeout of 0 keeps the controller on screen while casting, where the view
                // shows the cast player.
                playerView.controllerShowTimeoutMs = 0
                playerView.player = state.player
                playerView.showController()
                errorLayout.hideErrorView()
            }

            // An ignored cast state leaves the views as they are, apart from the hidden message.
            PlayerViewState.IgnoreCastContent -> Unit

            is PlayerViewState.LocalAdv -> {
                castPreview?.visibility = View.GONE
                adsProgress?.visibility = View.GONE
                // Controls are off during ads and pre-roll preparation, so the ad cannot be paused
                // or sought through the player UI.
                playerView.useController = false
                playerView.player = state.player
                playerView.visibility = View.VISIBLE
                errorLayout.hideErrorView()
            }

            is PlayerViewState.LocalContent -> {
                castPreview?.visibility = View.GONE
                adsProgress?.visibility = View.GONE
                playerView.useController = true
                playerView.controllerShowTimeoutMs = 5000
                playerView.player = state.player
                playerView.visibility = View.VISIBLE
                errorLayout.hideErrorView()
            }

            is PlayerViewState.LocalContentWithPreparingPreRoll -> {
                castPreview?.visibility = View.GONE
                adsProgress?.visibility = View.VISIBLE
                playerView.useController = false
                playerView.player = state.player
                playerView.visibility = View.VISIBLE
                errorLayout.hideErrorView()
            }

            is PlayerViewState.PlayerError -> {
                adsProgress?.visibility = View.GONE
                playerView.useController = false
                playerView.visibility = View.GONE
                // The error view carries the retry button added in onCreateView.
                errorLayout.showErrorView()
            }
        }
    }

    companion object {
        /**
         * Sets all three arguments before the fragment is added.
         */
        fun createInstance(liveThread: NtLiveThread, screenName: String, shareLink: String) =
            StreamPlayerFragment().apply {
                this.liveThread = liveThread
                this.screenName = screenName
                this.shareLink = shareLink
            }
    }
}
