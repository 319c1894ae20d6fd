/*
 * Plays a live broadcast (DASH or HLS) full screen with ExoPlayer and reports playback analytics.
 * The launching intent carries the broadcast, optional stream URL, live channel and screen name,
 * and the same keys hold them and the playback state across recreation. The player is built, bound
 * to the view and prepared in onStart or onResume, and released in onStop or onPause, depending on
 * SDK level. A listener on the player toggles the progress bar and system UI, sends the start and
 * end actions, and starts the heartbeat ticker. After the first ready state, a main-looper handler
 * rechecks on a background thread whether the broadcast is still allowed, and closes the screen
 * when it is not.
 */
package ru.syvovio.client.features.videoplayer

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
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
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import java.net.URLEncoder
import javax.inject.Inject
import ru.syvovio.client.BuildConfig
import ru.syvovio.client.R
import ru.syvovio.client.analytics.AnalyticsTrackerRouter
import ru.syvovio.client.common.App
import ru.syvovio.client.di.Injector
import ru.syvovio.client.features.videoplayer.statistics.AirTitlesHolder
import ru.syvovio.client.features.videoplayer.statistics.HeartbeatAirTicker
import ru.syvovio.client.features.videoplayer.statistics.sendAction
import ru.syvovio.client.model.network_old.NtFacade
import ru.syvovio.client.model.network_old.value.nt.NtLive
import ru.syvovio.client.model.network_old.value.nt.NtLiveThread
import ru.syvovio.client.model.social.SocialManager
import ru.syvovio.client.ui.activities.BaseActivity
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.TimeUtils
import ru.syvovio.client.utils.Utils

class StreamPlayerActivity : BaseActivity() {

    companion object {

        /**
         * Keys shared by the launch intent and the saved-instance bundle, so the same names are
         * read back in onCreate and written in onSaveInstanceState.
         */
        private const val EXTRA_VIDEO = "extra_video"
        private const val EXTRA_STREAM = "extra_stream"
        private const val EXTRA_LIVE = "extra_live"
        private const val EXTRA_SCREEN_NAME = "extra_screen_name"
        private const val EXTRA_WINDOW = "extra_window"
        private const val EXTRA_POSITION = "extra_position"
        private const val EXTRA_INITIAL_PROGRESS_SHOWN = "extra_initial_progress_shown"
        private const val EXTRA_IS_PLAYING = "extra_is_playing"

        /**
         * Builds the launch intent; video must be non-null for the activity to stay open, and live
         * is only put when present, so it reads back as null otherwise.
         */
        fun intent(
            context: Context?,
            stream: String?,
            video: NtLiveThread?,
            live: NtLive? = null,
            screenName: String,
        ): Intent {
            return Intent(context, StreamPlayerActivity::class.java).apply {
                putExtra(EXTRA_VIDEO, video)
                putExtra(EXTRA_STREAM, stream)
                live?.let { putExtra(EXTRA_LIVE, it) }
                putExtra(EXTRA_SCREEN_NAME, screenName)
            }
        }
    }

    /**
     * Filled by the video player component in onCreate, before the heartbeat ticker that receives
     * it is built.
     */
    @Inject
    lateinit var analyticsTrackerRouter: AnalyticsTrackerRouter

    /**
     * Replaced by a new instance on each initializePlayer call, so it is valid only between an
     * initialize and the matching release.
     */
    private lateinit var exoPlayer: SimpleExoPlayer
    private lateinit var playerView: PlayerView
    private lateinit var progress: ProgressBar

    private var heartbeatAirTicker: HeartbeatAirTicker? = null

    private var adsLoader: ImaAdsLoader? = null
    /**
     * Copied from the player in releasePlayer and kept in the saved-instance bundle; playVideo
     * re-applies only playWhenReady to the new player.
     */
    private var playbackPosition: Long = 0
    private var currentWindow: Int = 0
    private var playWhenReady = true

    lateinit var video: NtLiveThread
    private var stream: String? = null
    private var live: NtLive? = null
    private lateinit var screenName: String
    /**
     * Start time of the broadcast, first taken from video and then replaced by newer values
     * fetched in checkAllow; it sets when the next allowance check runs.
     */
    private var rts: Long = 0

    /**
     * Main-looper handler for the delayed allowance check; it is nulled in onDestroy so later
     * posts through the safe call do nothing.
     */
    private var handler: Handler? = null

    private lateinit var trackSelector: DefaultTrackSelector

    private val disposable = CompositeDisposable()

    /**
     * Becomes true on the first ready state and survives recreation, so the start action and the
     * first allowance check happen once per playback session.
     */
    var initialProgressShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The component created here is cleared in onDestroy, so injection must come after this
        // init call.
        Injector.initVideoPlayerComponent()
        Injector.videoPlayerComponent().inject(this)

        // Without a broadcast there is nothing to play, so the activity closes before any view or
        // player exists.
        if (intent.getParcelableExtra<Parcelable>(EXTRA_VIDEO) == null) {
            finish()
            return
        } else {
            video = intent.getParcelableExtra<NtLiveThread>(EXTRA_VIDEO)!!
            stream = intent.getStringExtra(EXTRA_STREAM)
            live = intent.getParcelableExtra(EXTRA_LIVE)
            screenName = intent.getStringExtra(EXTRA_SCREEN_NAME)!!
        }

        // On recreation the playback window, position, play flag and first-ready flag come from
        // the bundle written by onSaveInstanceState.
        if (savedInstanceState != null) {
            video = intent.getParcelableExtra<NtLiveThread>(EXTRA_VIDEO)!!
            stream = intent.getStringExtra(EXTRA_STREAM)
            live = intent.getParcelableExtra(EXTRA_LIVE)
            screenName = intent.getStringExtra(EXTRA_SCREEN_NAME)!!

            currentWindow = savedInstanceState.getInt(EXTRA_WINDOW)
            playbackPosition = savedInstanceState.getLong(EXTRA_POSITION)
            playWhenReady = savedInstanceState.getBoolean(EXTRA_IS_PLAYING)
            initialProgressShown = savedInstanceState.getBoolean(EXTRA_INITIAL_PROGRESS_SHOWN, false)
        }

        // The ticker gets a fixed label as its channel name for the main live channel and the live
        // title otherwise (null when live is absent); its own state is restored from the same
        // bundle.
        heartbeatAirTicker = HeartbeatAirTicker(
            scope = lifecycleScope,
            airTitlesHolder = AirTitlesHolder(lifecycleScope = lifecycleScope),
            analyticsTrackerRouter = analyticsTrackerRouter,
            liveType = video.liveType,
            screenName = screenName,
            channelName = if (live?.isMain == true) "Эфир" else live?.title,
        ).apply {
            restoreSavedInstanceState(savedInstanceState)
        }

        // 360 broadcasts use a separate layout whose surface is a spherical GL view, set to mono
        // stereo mode.
        if (video.is360Live) {
            setContentView(R.layout.stream_player_activity_360)
            playerView = findViewById(R.id.video_view)
            (playerView.videoSurfaceView as SphericalGLSurfaceView).setDefaultStereoMode(C.STEREO_MODE_MONO)
        } else {
            setContentView(R.layout.stream_player_activity)
            playerView = findViewById(R.id.video_view)
        }
        progress = findViewById(R.id.progress)
        // Keeps the display on for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        handler = Handler(Looper.getMainLooper())

        // Unless the test-broadcast build flag is set, a broadcast not allowed now shows a toast
        // with its start time (geo wording for the RU geo type) and closes the screen.
        if (!BuildConfig.TEST_BROADCAST_AIR) {
            if (!video.isAllowed) {
                App.getInst().showToast(
                    if (video.geoType == NtLiveThread.GeoType.RU)
                        getString(R.string.broadcast_not_allowed_geo, TimeUtils.unixToHoursMinute(video.rts))
                    else
                        getString(R.string.broadcast_not_allowed, TimeUtils.unixToHoursMinute(video.rts))
                )
                finish()
            }
        }
    }

    /**
     * Writes the same keys that onCreate reads, and lets the heartbeat ticker add its own state
     * before the superclass saves.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(EXTRA_VIDEO, video)
        outState.putString(EXTRA_STREAM, stream)
        outState.putParcelable(EXTRA_LIVE, live)
        outState.putString(EXTRA_SCREEN_NAME, screenName)

        outState.putInt(EXTRA_WINDOW, currentWindow)
        outState.putLong(EXTRA_POSITION, playbackPosition)
        outState.putBoolean(EXTRA_IS_PLAYING, playWhenReady)
        outState.putBoolean(EXTRA_INITIAL_PROGRESS_SHOWN, initialProgressShown)

        heartbeatAirTicker?.saveInstanceState(outState)

        super.onSaveInstanceState(outState)
    }

    /**
     * Above SDK 23 the player lives from onStart to onStop; at 23 and below it lives from onResume
     * to onPause, so each pair creates and releases exactly one player.
     */
    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT > 23) {
            initializePlayer()
            playVideo()
            if (App.getInst().isPlayServicesAvailable) {
                playerView.onResume()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Vertical broadcasts lock the screen to portrait; others follow the sensor and user
        // settings.
        @Suppress("SourceLockedOrientationActivity")
        requestedOrientation = if (video.isVertLive)
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        if (Util.SDK_INT <= 23) {
            initializePlayer()
            playVideo()
            if (App.getInst().isPlayServicesAvailable) {
                playerView.onResume()
            }
        }
    }

    /**
     * Lower-SDK half of the pairing: stops the view, saves and releases the player, and stops the
     * heartbeat.
     */
    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= 23) {
            playerView.onPause()
            releasePlayer()
            heartbeatAirTicker?.stop()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            playerView.onPause()
            releasePlayer()
            heartbeatAirTicker?.stop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ads are released before the player, and the heartbeat and pending allowance check are
        // stopped, so no callback reaches the destroyed activity.
        releaseAdsLoader()
        // The player is never created when the activity finishes from onCreate
        if (::exoPlayer.isInitialized) {
            exoPlayer.release()
        }
        disposable.dispose()
        heartbeatAirTicker?.stop()
        heartbeatAirTicker = null
        handler?.removeCallbacks(runnableCheckLiveAtTime)
        handler = null
        Injector.clearVideoPlayerComponent()
    }

    private fun initializePlayer() {
        // A new selector is made per player because each release ends the old player with it.
        trackSelector = DefaultTrackSelector(this)

        // The user agent carries the app version name and is sent with every HTTP request made for
        // the stream.
        val userAgent = Util.getUserAgent(this, "ru.syvovio.client_v${BuildConfig.VERSION_NAME}")
        val dataSourceFactory = DefaultDataSourceFactory(this, DefaultHttpDataSource.Factory().setUserAgent(userAgent))
        // The ads loader provider and the player view as ad view let the media source insert ads
        // from the ad tag set on the media item.
        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
            .setAdsLoaderProvider { getAdsLoader() }
            .setAdViewProvider(playerView)

        exoPlayer = SimpleExoPlayer.Builder(
            /* context = */ this,
            /* renderersFactory = */ DefaultRenderersFactory(this),
            /* trackSelector = */ trackSelector,
            /* mediaSourceFactory = */ mediaSourceFactory,
            /* loadControl = */ DefaultLoadControl(),
            /* bandwidthMeter = */ DefaultBandwidthMeter.getSingletonInstance(this),
            /* analyticsCollector = */ AnalyticsCollector(Clock.DEFAULT),
        ).build()
    }

    private fun playVideo() {
        // DASH is preferred; HLS is used only when the broadcast has no DASH URL, and the MIME
        // type follows the same choice.
        val url = video.dash ?: video.hls
        val uri = Uri.parse(url)
        val mimeType = if (video.dash != null) MimeTypes.APPLICATION_MPD else MimeTypes.APPLICATION_M3U8
        val mediaItem = MediaItem.Builder().setMimeType(mimeType).setUri(uri)
        playerView.player = exoPlayer
        exoPlayer.playWhenReady = playWhenReady
        // The listener is added on every call; releasePlayer removes it before releasing, so it
        // never runs twice on one player.
        exoPlayer.addListener(playerEventListener)
        if (!video.is360Live) {
            // 360 streams get no ad tag; all others get the slot URL built by getAdSlotUrl.
            mediaItem.setAdTagUri(Uri.parse(getAdSlotUrl()))
        }
        exoPlayer.setMediaItem(mediaItem.build())
        exoPlayer.prepare()
    }

    private fun releasePlayer() {
        // Position, window and play flag are read before release, as they can't be read from a
        // released player.
        playbackPosition = exoPlayer.currentPosition
        currentWindow = exoPlayer.currentWindowIndex
        playWhenReady = exoPlayer.playWhenReady
        exoPlayer.removeListener(playerEventListener)
        exoPlayer.release()
        adsLoader?.setPlayer(null)
    }

    private fun releaseAdsLoader() {
        adsLoader?.release()
        adsLoader = null
        if (::playerView.isInitialized) {
            // Ad views left in the overlay are cleared, but only if the view was ever bound.
            playerView.overlayFrameLayout?.removeAllViews()
        }
    }

    private fun getAdSlotUrl(): String {
        val src = getString(R.string.ads_link)
        val ntaac_id = getString(R.string.ntv_preroll_slot)
        val rutv_video = video.id.toString()
        // An ad tag is requested only for non-360 streams, and there live may be absent.
        // A stream whose last path segment is "air" reports video.orbitaTitle. Any other stream
        // reports the live title, or an empty string.
        val rutv_air =
            if (Uri.parse(live?.stream ?: "").lastPathSegment != "air") (live?.title
                ?: "") else video.orbitaTitle
        val is_auth = SocialManager.getInst().isAuthorised
        // For an authorised user, video id 42 and air title News this encodes
        // auth=1&video_id=42&air_stream=News, with the ampersands and equals signs percent-escaped
        // so the whole string is one parameter value.
        val custom_id =
            URLEncoder.encode("auth=${if (is_auth) "1" else "0"}&video_id=${rutv_video}&air_stream=${rutv_air}", "utf-8")
        // The ads link resource is a format string filled in order with the slot id and the
        // encoded custom parameters.
        val result = String.format(src, ntaac_id, custom_id)
        L.d("ads slot: $result")
        return result
    }

    private fun onStartPlay() {
        // Sends the start action for the broadcast's stat link and keeps the subscription so
        // onDestroy can dispose it.
        disposable += sendAction(video.statLink, "s")

        rts = video.rts
        // Schedules the first allowance check for the broadcast's start time.
        handler?.postAtTime(runnableCheckLiveAtTime, calculateAtTime(rts))
    }

    private fun onCompletePlay() {
        // Sends the end action for the broadcast's stat link.
        sendAction(video.statLink, "e")
    }

    private fun showProgress() {
        progress.visibility = View.VISIBLE
        playerView.visibility = View.GONE
    }

    private fun hideProgress() {
        progress.visibility = View.GONE
        playerView.visibility = View.VISIBLE
        // Setting the flag here is what makes later ready states not count as the first.
        initialProgressShown = true
    }

    private val playerEventListener = object : Player.Listener {
        // Buffering and idle hide the video behind the progress bar; ready shows it again; ended
        // reports completion and closes the screen.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_ENDED -> {
                    onCompletePlay()
                    releasePlayer()
                    finish()
                }

                Player.STATE_BUFFERING -> showProgress()
                Player.STATE_READY -> {
                    // Read before hideProgress sets the flag, otherwise the first ready state
                    // could never be detected.
                    val firstReady = !initialProgressShown
                    hideProgress()
                    // System bars are hidden during content and shown during ads.
                    if (!exoPlayer.isPlayingAd) {
                        Utils.hideSystemUi(window.decorView)
                    } else {
                        Utils.showSystemUi(window.decorView)
                    }

                    if (firstReady) {
                        onStartPlay()
                    }
                }

                Player.STATE_IDLE -> showProgress()
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)

            // The heartbeat starts only once content, not an ad, is actually playing; it is
            // stopped in the release paths and in onDestroy.
            if (exoPlayer.isPlaying) {
                if (!exoPlayer.isPlayingAd) {
                    heartbeatAirTicker?.start()
                }
            }
        }

        // Any playback error shows a generic message and closes the screen.
        override fun onPlayerError(error: PlaybackException) {
            App.getInst().showToast(R.string.error_message)
            finish()
        }
    }

    /**
     * Kept as one instance so removeCallbacks can cancel exactly the posted check.
     */
    private val runnableCheckLiveAtTime: Runnable = Runnable { checkAllow() }

    private fun checkAllow() {
        if (BuildConfig.TEST_BROADCAST_AIR) return

        // The livestream fetch runs on a new thread; finishing and showing the toast are posted
        // back to the UI thread.
        Thread(Runnable {
            try {
                // With no stream or the fixed air URL the default livestream is fetched, otherwise
                // the one for the given stream.
                val live: NtLiveThread? = if (stream == null || stream == "https://media.example/services/m/air/")
                    NtFacade.getLivestream()
                else NtFacade.getLivestream(stream!!)
                if (live != null) {
                    // Once the broadcast is no longer allowed, pending checks are cancelled and
                    // the screen closes with the same message as in onCreate.
                    if (!live.isAllowed) {
                        handler?.removeCallbacks(runnableCheckLiveAtTime)
                        runOnUiThread {
                            val localTime = TimeUtils.unixToHoursMinute(video.rts)
                            App.getInst().showToast(
                                if (video.geoType == NtLiveThread.GeoType.RU)
                                    getString(R.string.broadcast_not_allowed_geo, localTime)
                                else
                                    getString(R.string.broadcast_not_allowed, localTime)
                            )
                            finish()
                        }
                    }
                    // When the fetched start time differs, the check is moved to the new time;
                    // when it is unchanged, no further check is scheduled.
                    if (rts != live.rts) {
                        rts = live.rts
                        handler?.removeCallbacks(runnableCheckLiveAtTime)
                        handler?.postAtTime(runnableCheckLiveAtTime, calculateAtTime(rts))
                    }
                }
            } catch (e: NullPointerException) {
                // A null pointer during the fetch is only logged, and no further check is
                // scheduled.
                L.e(e)
            }
        }).start()
    }

    private fun calculateAtTime(ts: Long): Long {
        // Turns a wall-clock target into the uptime base postAtTime uses: with the target 5000 ms
        // ahead the check runs at uptime plus 5000; a target now or in the past gives uptime plus
        // 1000.
        var result = ts - System.currentTimeMillis()
        if (result <= 0) result = 1000
        return SystemClock.uptimeMillis() + result
    }

    // IMA ads are disabled
    private fun getAdsLoader(): ImaAdsLoader? {
        return null
    }
}
