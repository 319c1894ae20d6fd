/*
 * Plays one NtVideo passed in the launch intent with ExoPlayer, adding IMA ads, subtitles, a
 * quality picker, a timecode jump list and a hand-off to a Cast session. The player is built and
 * started in onStart on API above 23, or in onResume otherwise, and released in the matching
 * onStop or onPause. On release, the position, window, playWhenReady and track parameters are
 * copied into fields, and playVideo reapplies them on the next start; onSaveInstanceState writes
 * the same fields to the bundle. Player state callbacks drive the spinner, subtitles, heartbeat
 * statistics and finishing. The resume point is kept per video id in DbClient: it is read when
 * content first starts and written on every release.
 */
package ru.syvovio.client.features.videoplayer

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.media.MediaRouteSelector

import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

import java.util.Calendar

import javax.inject.Inject

import ru.syvovio.client.R
import ru.syvovio.client.analytics.AnalyticsTrackerRouter
import ru.syvovio.client.analytics.trackers.FacebookAnalyticsTracker
import ru.syvovio.client.common.App
import ru.syvovio.client.di.Injector
import ru.syvovio.client.features.videoplayer.statistics.HeartbeatVodTicker
import ru.syvovio.client.features.videoplayer.statistics.sendAction
import ru.syvovio.client.features.videoplayer.widget.RewindPlayer
import ru.syvovio.client.model.DbClient
import ru.syvovio.client.model.FavoriteLocalFileHelper
import ru.syvovio.client.model.Settings
import ru.syvovio.client.model.network_old.value.nt.NtTimecode
import ru.syvovio.client.model.network_old.value.nt.NtVideo
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.Utils

@Suppress("TooManyFunctions", "TooGenericExceptionCaught")
class PlayerActivity : AppCompatActivity() {

    /**
     * Rebuilt on every initializePlayer call, so anything holding the player (playerView,
     * adsLoader) must be pointed at the new instance; playVideo and getAdsLoader do that.
     */
    private lateinit var exoPlayer: SimpleExoPlayer

    @Inject
    lateinit var analyticsTrackerRouter: AnalyticsTrackerRouter

    /**
     * Also recreated per start; its parameters are copied into trackSelectorParameters on release
     * so quality and subtitle choices carry over to the next selector.
     */
    private lateinit var trackSelector: DefaultTrackSelector
    private lateinit var screenName: String
    private lateinit var video: NtVideo

    private lateinit var playerView: RewindPlayer
    private lateinit var progress: ProgressBar
    private lateinit var mediaRouteButtonView: View
    private lateinit var buttonTimeCodes: ImageButton
    private lateinit var buttonSettings: ImageButton

    /**
     * Tracks the open timecodes dialog so onConfigurationChanged can dismiss it; cleared when a
     * timecode is picked.
     */
    private var dialogFragment: DialogFragment? = null
    /**
     * Built lazily by getAdsLoader and kept across player rebuilds; only releaseAdsLoader in
     * onDestroy drops it.
     */
    private var adsLoader: ImaAdsLoader? = null

    private var castContext: CastContext? = null

    /**
     * Snapshot written by releasePlayer and restored from the bundle; playVideo seeks to window
     * currentWindow at playbackPosition, so a first launch starts at window 0, 0 ms, playing.
     */
    private var playbackPosition = 0L
    private var currentWindow = 0
    private var playWhenReady = true
    private var isLocalFile = false
    /**
     * Set by hideProgress; once true, later READY states neither hide the spinner again nor repeat
     * the resume seek in onStartPlay.
     */
    private var initialProgressShown = false
    /**
     * Only the first AD_BREAK_ENDED triggers onStartPlay, so later ad breaks do not seek back to
     * the stored resume point.
     */
    private var isFirstAdFinished = false
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    /**
     * Makes finishedWatchingVideo fire once, whether reached through the near-end READY check or
     * through STATE_ENDED.
     */
    private var onCompleteVideoRun = false
    private var heartbeatVodTicker: HeartbeatVodTicker? = null

    @Inject
    lateinit var vmapProvider: VodVmapProvider

    @Inject
    lateinit var facebookAnalyticsTracker: FacebookAnalyticsTracker

    private val disposable = CompositeDisposable()
    private val hasSubtitle get() = video.subtitles != null

    private val isPlaying get() = exoPlayer.isPlaying
    private val isPlayingAd get() = exoPlayer.isPlayingAd
    private val currentPositionMs get() = exoPlayer.currentPosition
    private val durationMs get() = exoPlayer.duration

    /**
     * Integer percent watched, e.g. 57,000 of 60,000 ms gives 95 and 58,000 gives 96; the zero
     * check avoids dividing by zero before the duration is known.
     */
    private val currentPositionPercent: Long
        get() {
            if (durationMs == 0L) return 0L
            return currentPositionMs * 100 / durationMs
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.initVideoPlayerComponent()
        Injector.videoPlayerComponent().inject(this)

        video = intent.getParcelableExtra(EXTRA_VIDEO)!!
        screenName = intent.getStringExtra(EXTRA_SCREEN_NAME)!!

        if (video.is360Video()) {
            setContentView(R.layout.activity_vod_player_360)
            playerView = findViewById(R.id.video_view)
            // This cast holds only for the 360 layout; mono mode renders the spherical frame as a
            // single image instead of a stereo pair.
            val videoSurfaceView = playerView.videoSurfaceView as SphericalGLSurfaceView
            videoSurfaceView.setDefaultStereoMode(C.STEREO_MODE_MONO)
        } else {
            setContentView(R.layout.activity_vod_player)
            playerView = findViewById(R.id.video_view)
        }

        progress = findViewById(R.id.progress)
        mediaRouteButtonView = findViewById(R.id.button_media_router_view)
        buttonTimeCodes = findViewById(R.id.button_time_codes)
        buttonSettings = findViewById(R.id.button_settings)

        // The lambda reads video when clicked, so it sees the video restored from the bundle
        // below.
        buttonTimeCodes.setOnClickListener { showTimeCodesListener(video.timecodes) }

        // Values from the bundle replace the intent video and the default snapshot; playVideo
        // later seeks to them.
        if (savedInstanceState != null) {
            video = savedInstanceState.getParcelable(EXTRA_VIDEO)!!
            screenName = intent.getStringExtra(EXTRA_SCREEN_NAME)!!

            currentWindow = savedInstanceState.getInt(EXTRA_WINDOW)
            playbackPosition = savedInstanceState.getLong(EXTRA_POSITION)
            playWhenReady = savedInstanceState.getBoolean(EXTRA_IS_PLAYING)

            trackSelectorParameters = savedInstanceState.getParcelable(EXTRA_TRACK_PARAMETERS)
        }
    }

    /**
     * The stored position and window are the ones captured by the last releasePlayer call, not
     * values read from the live player.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(EXTRA_SCREEN_NAME, screenName)
        outState.putInt(EXTRA_WINDOW, currentWindow)
        outState.putLong(EXTRA_POSITION, playbackPosition)
        outState.putBoolean(EXTRA_IS_PLAYING, playWhenReady)
        outState.putParcelable(EXTRA_VIDEO, video)
        outState.putParcelable(EXTRA_TRACK_PARAMETERS, trackSelectorParameters)
        super.onSaveInstanceState(outState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (dialogFragment?.isVisible == true) {
            dialogFragment?.dismiss()
            dialogFragment = null
        }
    }

    override fun onStart() {
        super.onStart()
        // On API above 23 the player lives from onStart to onStop, otherwise from onResume to
        // onPause; each init is paired with exactly one release in the matching callback.
        if (Util.SDK_INT > 23) {
            initializePlayer()
            playVideo()
            if (App.getInst().isPlayServicesAvailable()) {
                // playerView.onResume is called only when App reports Play services available.
                playerView.onResume()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (Util.SDK_INT <= 23) {
            initializePlayer()
            playVideo()
            if (App.getInst().isPlayServicesAvailable()) {
                playerView.onResume()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= 23) {
            // Release path for API 23 and lower, mirroring onResume.
            playerView.onPause()
            playerView.doOnPause()
            releasePlayer()
            heartbeatVodTicker?.stop()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            playerView.onPause()
            playerView.doOnPause()
            releasePlayer()
            heartbeatVodTicker?.stop()
        }
    }

    /**
     * releaseAdsLoader needs playerView to clear the ad overlay; the Cast listener is removed so
     * it cannot call into this finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseAdsLoader()
        heartbeatVodTicker?.stop()
        heartbeatVodTicker = null
        castContext?.removeCastStateListener(castListener)
        exoPlayer.release()
        disposable.dispose()
        Injector.clearVideoPlayerComponent()
    }

    private fun initializePlayer() {
        // Cast setup is skipped for 360 videos, whose layout is set up separately.
        if (!video.is360Video()) {
            initCast()
        }

        // A fresh selector, data source chain and player are built on each start; the media source
        // factory asks getAdsLoader for its loader and draws ad UI in playerView.
        trackSelector = DefaultTrackSelector(this)
        val userAgent = Util.getUserAgent(this, "ru.syvovio.client_v5.9.0")
        val mediaDataSourceFactory = DefaultDataSourceFactory(
            this,
            DefaultHttpDataSource.Factory().setUserAgent(userAgent)
        )
        val mediaSourceFactory = DefaultMediaSourceFactory(mediaDataSourceFactory)
            .setAdsLoaderProvider { getAdsLoader() }
            .setAdViewProvider(playerView)

        exoPlayer = SimpleExoPlayer.Builder(
            this,
            DefaultRenderersFactory(this),
            trackSelector,
            mediaSourceFactory,
            DefaultLoadControl(),
            DefaultBandwidthMeter.getSingletonInstance(this),
            AnalyticsCollector(Clock.DEFAULT)
        )
            .build()

        // System bars follow the playback controls: shown with them, hidden when they hide.
        playerView.setControllerVisibilityListener { visibility ->
            showSystemUi(visibility == View.VISIBLE)
        }
    }

    /**
     * Picks a source in order: cached local file, DASH, HLS, then a link from Utils; the MIME type
     * stays MP4 unless DASH or HLS is chosen.
     */
    private fun playVideo() {
        val playback = video.playback

        // The quality picker appears only for DASH with a network, since it lists the adaptive
        // video tracks.
        if (playback?.dash != null && Utils.isNetworkAvailable()) {
            buttonSettings.visibility = View.VISIBLE
            buttonSettings.setOnClickListener { initPopupQuality()?.show() }
        } else {
            buttonSettings.visibility = View.GONE
        }

        val timecodes = video.timecodes
        buttonTimeCodes.visibility = if (timecodes.isNotEmpty()) View.VISIBLE else View.GONE

        val localFilePath = FavoriteLocalFileHelper.instance.getFromCache(video)
        isLocalFile = localFilePath != null
        val videoUri: Uri?
        var mimeType = MimeTypes.APPLICATION_MP4

        when {
            isLocalFile -> videoUri = Uri.parse("file://$localFilePath")
            playback?.dash != null || playback?.hls != null -> {
                when {
                    playback.dash != null -> {
                        videoUri = Uri.parse(playback.dash)
                        mimeType = MimeTypes.APPLICATION_MPD
                    }
                    playback.hls != null -> {
                        videoUri = Uri.parse(playback.hls)
                        mimeType = MimeTypes.APPLICATION_M3U8
                    }
                    else -> videoUri = null
                }
            }
            else -> videoUri = Utils.getVideoLinkFromNtObjectByDeviceType(video, true)?.let { Uri.parse(it) }
        }

        // With no URI, the player is never attached or prepared.
        videoUri ?: return
        val mediaItemBuilder = MediaItem.Builder()
            .setMimeType(mimeType)
            .setUri(videoUri)

        // VTT subtitles tagged "ru" are attached only for streamed playback; local files get none.
        if (hasSubtitle && !isLocalFile) {
            val subtitlesUri: Uri = Uri.parse(video.subtitles)
            mediaItemBuilder.setSubtitles(
                listOf(MediaItem.Subtitle(subtitlesUri, "text/vtt", "ru"))
            )
        }

        playerView.player = exoPlayer
        // The listener is added before prepare so the first state changes reach
        // onPlayerStateChanged; the saved track parameters go onto the new selector, and null on
        // first launch keeps its defaults.
        exoPlayer.addListener(playerEventListener)
        exoPlayer.setMediaItem(mediaItemBuilder.build())
        exoPlayer.prepare()
        exoPlayer.playWhenReady = playWhenReady
        exoPlayer.seekTo(currentWindow, playbackPosition)

        trackSelectorParameters?.let { trackSelector.parameters = it }
    }

    private fun seekTo(position: Long) {
        exoPlayer.seekTo(position)
    }

    /**
     * Removes any dialog already shown under the same tag before showing a new one, and adds the
     * transaction to the back stack.
     */
    private fun showTimeCodesListener(timecodes: ArrayList<NtTimecode>) {
        val ft = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag("timecodes_dialog")

        if (prev != null) {
            ft.remove(prev)
        }

        ft.addToBackStack(null)

        val timecodesDialogFragment = TimeCodesDialog.newInstance(timecodes).apply {
            setOnTimeCodeSelected { timeCode ->
                // Only the time-of-day part of the timecode, read on the 24-hour clock in the zone
                // NtTimecode parsed it in, is used as the seek position
                val calendar = Calendar.getInstance().apply { timeInMillis = timeCode }
                val hour = calendar.get(Calendar.HOUR_OF_DAY).toLong()
                val minute = calendar.get(Calendar.MINUTE).toLong()
                val seconds = calendar.get(Calendar.SECOND).toLong() * 1000L

                // Worked example: a time of day of 1:02:03 gives 3,600,000 + 120,000 + 3,000 =
                // 3,723,000 ms.
                val position = hour * 3600 * 1000 + minute * 60 * 1000 + seconds
                seekTo(position)
                dialogFragment = null
            }
        }

        timecodesDialogFragment.show(ft, "timecodes_dialog")
        dialogFragment = timecodesDialogFragment
    }

    /**
     * The loader is built once with the "ru" language setting, but is pointed at the current
     * exoPlayer on every call, because the player is replaced on each start.
     */
    private fun getAdsLoader(): ImaAdsLoader? {
        if (adsLoader == null) {
            val imaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings()
            imaSdkSettings.language = "ru"
            adsLoader = ImaAdsLoader
                .Builder(this)
                .setImaSdkSettings(imaSdkSettings)
                .setAdEventListener { adEvent ->
                    val type = adEvent.type
                    // Reference comparison works because AdEventType is an enum; the first
                    // finished ad break hands off to onStartPlay for the resume seek.
                    if (type === AdEvent.AdEventType.AD_BREAK_ENDED && !isFirstAdFinished) {
                        isFirstAdFinished = true
                        onStartPlay()
                    }
                }
                .build()
        }

        adsLoader?.setPlayer(exoPlayer)
        return adsLoader
    }

    /**
     * Returns null until tracks are mapped, so an early tap does nothing; if renderers are mapped
     * but none holds video tracks, the button is hidden.
     */
    private fun initPopupQuality(): Dialog? {
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo ?: return null
        var rendererIndex: Int? = null

        // If several renderers qualify, the last index wins.
        for (i in 0 until mappedTrackInfo.rendererCount) {
            if (isVideoRenderer(mappedTrackInfo, i)) {
                rendererIndex = i
            }
        }

        if (rendererIndex == null) {
            buttonSettings.visibility = View.GONE
            return null
        }

        return TrackSelectionDialogBuilder(
            this@PlayerActivity,
            getString(R.string.qualityDlgTitle),
            trackSelector,
            rendererIndex
        )
            .apply {
                // Each track is labelled by its height through the resolution string, e.g. 720.
                setTrackNameProvider { getString(R.string.exo_track_resolution_pixel, it.height) }
            }
            .build()
    }

    /**
     * A renderer counts as video only if its type is video and it has at least one track group.
     */
    private fun isVideoRenderer(
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        rendererIndex: Int
    ): Boolean {
        val trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex)
        return !trackGroupArray.isEmpty() &&
                mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO
    }

    /**
     * Runs from releasePlayer while the player is still live: above 95% the stored point is
     * dropped so the next launch starts from the start, otherwise the current millisecond position
     * is stored.
     */
    private fun saveVideoPosition() {
        if (currentPositionPercent > VIDEO_ENDING_POSITION) {
            DbClient.instance.removeVideoPosition(video.id.toString())
        } else {
            DbClient.instance.setVideoPosition(video.id.toString(), currentPositionMs)
        }
    }

    /**
     * A missing entry or the -1 marker both mean no resume point and give null.
     */
    private fun getStartVideoPosition(id: Long): Long? {
        val videoPosition = DbClient.instance.getVideoPosition(id.toString())
        var result: Long? = null

        if (videoPosition != null && videoPosition != -1L) {
            result = videoPosition
        }

        return result
    }

    private val playerEventListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            onPlayerStateChanged(playbackState)
        }

        // Any playback error shows a toast and closes the player.
        override fun onPlayerError(error: PlaybackException) {
            App.getInst().showToast(R.string.error_message)
            finish()
        }
    }

    private fun onPlayerStateChanged(playbackState: Int) {
        when (playbackState) {
            // IDLE shows the spinner and hides the player view.
            Player.STATE_IDLE -> showProgress()

            Player.STATE_READY -> {
                L.e("Player.STATE_READY")

                // During an ad the system bars stay visible whether or not the controls are
                // showing.
                val controllerVisibility = if (isPlayingAd) {
                    true
                } else {
                    playerView.isControllerVisible
                }

                showSystemUi(controllerVisibility)

                // Subtitles are hidden while an ad plays and restored when content plays; a paused
                // player leaves them as they are.
                if (isPlaying && isPlayingAd) {
                    manageSubtitleVisible(false)
                } else if (isPlaying) {
                    manageSubtitleVisible(true)
                }

                // On the first playing READY the spinner goes; the resume seek runs here only if
                // no ad is playing, otherwise it waits for the first AD_BREAK_ENDED.
                if (!initialProgressShown && isPlaying) {
                    hideProgress()
                    if (!isPlayingAd) {
                        onStartPlay()
                    }
                }

                // Worked example: with a 60,000 ms duration, a READY at 59,000 ms or later counts
                // as watched.
                if (currentPositionMs >= durationMs - VIDEO_CONTENT_SHIFT && !onCompleteVideoRun) {
                    onCompleteVideoRun = true
                    completePlayVideo()
                }

                playStateChanged()
            }

            // Reaching the end reports completion if the near-end check has not, then sends the
            // statLink action and closes the activity.
            Player.STATE_ENDED -> {
                L.e("Player.STATE_ENDED")

                if (!onCompleteVideoRun) {
                    onCompleteVideoRun = true
                    completePlayVideo()
                }

                completePlay()
            }

            else -> {
            }
        }
    }

    /**
     * Called on every READY: while content plays it creates the ticker once, starts it and sends
     * the statLink action, then updates the paused flag either way.
     */
    private fun playStateChanged() {
        if (isPlaying && !isPlayingAd) {
            if (heartbeatVodTicker == null) {
                // Real-time statistics are used only when DbClient holds no resume point for this
                // video.
                val realtimeVideoStatistic = getStartVideoPosition(video.id) == null
                heartbeatVodTicker = HeartbeatVodTicker(
                    lifecycleScope,
                    analyticsTrackerRouter,
                    facebookAnalyticsTracker,
                    screenName,
                    video.id,
                    durationMs / 1000,
                    video.programTitle,
                    Settings.getInst().subtitlesEnabled,
                    realtimeVideoStatistic
                ).also { it.startedWatchingVideo() }
            }

            heartbeatVodTicker?.start()
            disposable += video.statLink.sendAction("s")
        }

        L.e("OnPlayStateChangedListener " + isPlaying + " " + isPlayingAd)
        L.e("duration: $durationMs current: $currentPositionMs")

        // Ticks count as paused while the player is stopped or showing an ad.
        heartbeatVodTicker?.pausedWatchingVideo(!isPlaying || isPlayingAd)
    }

    private fun completePlayVideo() {
        heartbeatVodTicker?.finishedWatchingVideo()
    }

    /**
     * Shared by STATE_ENDED and the Cast hand-off; both end the activity.
     */
    private fun completePlay() {
        video.statLink.sendAction("e")
        finish()
    }

    private fun showSystemUi(show: Boolean) {
        if (show) {
            Utils.showSystemUi(window.decorView)
        } else {
            Utils.hideSystemUi(window.decorView)
        }
    }

    /**
     * Any exception during Cast setup is logged and the player runs without Cast.
     */
    private fun initCast() {
        try {
            val mediaRouteButton = findViewById<MediaRouteButton>(R.id.button_media_router)
            CastButtonFactory.setUpMediaRouteButton(applicationContext, mediaRouteButton)
            // The route picker only offers routes with remote playback control.
            mediaRouteButton.routeSelector = MediaRouteSelector.Builder()
                .addControlCategory("android.media.intent.category.REMOTE_PLAYBACK")
                .build()

            castContext = CastContext.getSharedInstance(applicationContext)

            L.d("CastDebug: init, CastState is:" + CastState.toString(castContext!!.getCastState()))
            // The button is shown unless no Cast devices are present.
            if (castContext?.getCastState() != CastState.NO_DEVICES_AVAILABLE) {
                mediaRouteButtonView.visibility = View.VISIBLE
            }
            castContext!!.addCastStateListener(castListener)

        } catch (e: Exception) {
            L.e("CastDebug: error", e)
        }
    }

    /**
     * Once a session connects, the video continues on the Cast device from the local position and
     * this activity closes; exceptions are logged only.
     */
    private val castListener = CastStateListener { newState ->
        try {
            L.d("CastDebug: CastState changed, new state: " + CastState.toString(newState))
            updateMediaRouterButtonVisibilityByState(newState)

            if (newState == CastState.CONNECTED) {
                mediaRouteButtonView.visibility = View.VISIBLE
                castContext?.getSessionManager()?.currentCastSession?.let {
                    Utils.playVideoOnChromecast(
                        this,
                        video,
                        it,
                        exoPlayer.currentPosition,
                        screenName
                    )
                    completePlay()
                }
            }
        } catch (e: Exception) {
            L.e(e)
        }
    }

    private fun updateMediaRouterButtonVisibilityByState(newState: Int) {
        val hasCastDevices = newState != CastState.NO_DEVICES_AVAILABLE
        L.d("CastDebug: updateMediaRouterButtonVisibilityByState, hasCastDevices = $hasCastDevices")
        mediaRouteButtonView.visibility = if (hasCastDevices) View.VISIBLE else View.GONE
    }

    /**
     * Seeks within the current window to the DbClient resume point, if any; with no entry,
     * playback stays where it is.
     */
    private fun onStartPlay() {
        hideProgress()
        val videoPosition = getStartVideoPosition(video.id)
        if (videoPosition != null) {
            exoPlayer.seekTo(currentWindow, videoPosition)
        }
    }

    /**
     * Position is saved before the snapshot and release, since both need the live player;
     * detaching the ads loader keeps it from holding the released player.
     */
    private fun releasePlayer() {
        saveVideoPosition()

        playbackPosition = exoPlayer.currentPosition
        currentWindow = exoPlayer.currentWindowIndex
        playWhenReady = exoPlayer.playWhenReady
        trackSelectorParameters = trackSelector.parameters
        exoPlayer.removeListener(playerEventListener)
        exoPlayer.release()
        adsLoader?.setPlayer(null)
    }

    /**
     * Clears views the ad UI left in the player overlay.
     */
    private fun releaseAdsLoader() {
        adsLoader?.release()
        adsLoader = null
        playerView.overlayFrameLayout?.removeAllViews()
    }

    /**
     * The spinner and the player view replace each other, so only one is visible.
     */
    private fun showProgress() {
        progress.visibility = View.VISIBLE
        playerView.visibility = View.GONE
    }

    private fun hideProgress() {
        progress.visibility = View.GONE
        playerView.visibility = View.VISIBLE
        initialProgressShown = true
    }

    /**
     * Subtitles show only if the video has a subtitle URL, the user setting is on, the file is
     * streamed and content is playing; any other case disables the renderer.
     */
    private fun manageSubtitleVisible(show: Boolean) {
        val subtitlesEnabled = Settings.getInst().subtitlesEnabled
        if (hasSubtitle && subtitlesEnabled && !isLocalFile && show) {
            showSubtitle(trackSelector)
        } else {
            hideSubtitle(trackSelector)
        }
    }

    private fun showSubtitle(selector: DefaultTrackSelector) {
        // Returns with no change until tracks are mapped; otherwise it enables the renderer and
        // forces the first track of its first group.
        val mappedTrackInfo = selector.currentMappedTrackInfo ?: return
        val trackGroupArray = mappedTrackInfo.getTrackGroups(SUBTITLE_RENDERER_INDEX)
        val override = DefaultTrackSelector.SelectionOverride(0, 0)

        selector.setParameters(
            selector
                .buildUponParameters()
                .setRendererDisabled(SUBTITLE_RENDERER_INDEX, false)
                .setSelectionOverride(SUBTITLE_RENDERER_INDEX, trackGroupArray, override)
        )
    }

    /**
     * Disables the renderer and removes any forced selection left by showSubtitle.
     */
    private fun hideSubtitle(selector: DefaultTrackSelector) {
        selector.setParameters(
            selector
                .buildUponParameters()
                .setRendererDisabled(SUBTITLE_RENDERER_INDEX, true)
                .clearSelectionOverrides(SUBTITLE_RENDERER_INDEX)
        )
    }

    companion object {

        private const val EXTRA_TRACK_PARAMETERS = "extra_track_parameters"

        private const val EXTRA_VIDEO = "extra_video"
        private const val EXTRA_SCREEN_NAME = "extra_screen_name"
        private const val EXTRA_WINDOW = "extra_window"
        private const val EXTRA_POSITION = "extra_position"
        private const val EXTRA_IS_PLAYING = "extra_is_playing"

        /**
         * Renderer index that showSubtitle and hideSubtitle treat as the subtitle renderer.
         */
        private const val SUBTITLE_RENDERER_INDEX = 2

        // Watched percentage above which the saved position is dropped
        private const val VIDEO_ENDING_POSITION = 95L

        // Distance from the end, in ms, at which the video counts as watched
        private const val VIDEO_CONTENT_SHIFT = 1000L

        /**
         * Builds the launch intent with the two extras that onCreate requires.
         */
        fun intent(context: Context, video: NtVideo, screenName: String): Intent {
            return Intent(context, PlayerActivity::class.java).apply {
                putExtra(EXTRA_VIDEO, video)
                putExtra(EXTRA_SCREEN_NAME, screenName)
            }
        }
    }
}
