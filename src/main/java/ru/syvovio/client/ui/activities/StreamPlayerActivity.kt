/*
 * Plays a live broadcast in ExoPlayer after checking that the broadcast is allowed, and puts an
 * IMA preroll ad in front of flat streams. onCreate reads the thread, the stream URL, the optional
 * live item and the screen name from the intent, configures the heartbeat ticker and builds the
 * ads loader. onResume then creates the player, and onPause releases it, keeping the position,
 * window and playWhenReady. PlayerEventListener drives the rest: the first READY state sends the
 * start action and schedules live checks on the handler, while ENDED or an error releases the
 * player and finishes. checkAllow polls the livestream on a background thread every 60000 ms and
 * re-arms a timed check whenever the polled rts changes.
 */
package ru.syvovio.client.ui.activities

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.spherical.SphericalGLSurfaceView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.Util

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

import java.net.URLEncoder

import ru.syvovio.client.R
import ru.syvovio.client.common.App
import ru.syvovio.client.model.network_old.NtFacade
import ru.syvovio.client.model.network_old.value.nt.NtLive
import ru.syvovio.client.model.network_old.value.nt.NtLiveThread
import ru.syvovio.client.model.social.SocialManager
import ru.syvovio.client.model.statistics.AirType
import ru.syvovio.client.model.statistics.StreamHeartbeatTicker
import ru.syvovio.client.ui.videoplayer.sendAction
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.TimeUtils
import ru.syvovio.client.utils.Utils

class StreamPlayerActivity : BaseActivity() {

    companion object {

        private const val EXTRA = "extra"

        private const val EXTRA_TWO = "extra_2"

        private const val EXTRA_THREE = "extra_3"

        private const val EXTRA_FOUR = "extra_4"

        /**
         * Builds the launch intent. The thread goes under EXTRA, which onCreate requires to be
         * non-null. live is added only when it is given, so onCreate reads null for it otherwise.
         */
        fun intent(
                context: Context?,
                stream: String?,
                video: NtLiveThread?,
                live: NtLive? = null,
                screenName: String
        ) = Intent(context, StreamPlayerActivity::class.java).apply {
            putExtra(EXTRA, video)
            putExtra(EXTRA_TWO, stream)
            if (live != null)
                putExtra(EXTRA_THREE, live)
            putExtra(EXTRA_FOUR, screenName)
        }
    }

    /**
     * Set in onCreate from the EXTRA parcelable, and also written by the state saver's restore.
     */
    lateinit var video: NtLiveThread
    private var stream: String? = null
    private var live: NtLive? = null
    var track: String? = null
    /**
     * These three are captured by releasePlayer before the player is released. Only playWhenReady
     * is applied to the next player, in initializePlayer.
     */
    private var playbackPosition: Long = 0
    private var currentWindow: Int = 0
    private var playWhenReady = true
    /**
     * Becomes true in hideProgress, so onStartPlay runs only on the first STATE_READY. The state
     * saver also saves and restores it.
     */
    var initialProgressShown = false
    private lateinit var playerView: PlayerView
    private lateinit var progress: ProgressBar
    private var disposable = CompositeDisposable()
    private var eventListener: PlayerEventListener? = null
    private var player: ExoPlayer? = null
    private var adsLoader: ImaAdsLoader? = null
    private var handler: Handler? = null
    /**
     * Broadcast time of the thread, copied from video in onStartPlay. checkAllow replaces it when
     * the polled livestream reports a different value, and it is the target time of
     * runnableCheckLiveAtTime.
     */
    private var rts: Long = 0
    /**
     * Polling check: checkAllow(false) compares rts and posts itself again 60000 ms later.
     */
    private val runnableCheckLive = Runnable {
        checkAllow(false)
    }
    /**
     * Timed check posted for the rts moment: checkAllow(true) fetches the livestream but neither
     * compares nor reposts.
     */
    private val runnableCheckLiveAtTime = Runnable {
        checkAllow(true)
    }
    private var trackSelector: DefaultTrackSelector? = null

    private var screenName: String? = null
    /**
     * Bound to lifecycleScope. It starts when content (not an ad) begins playing and is cancelled
     * in releasePlayer.
     */
    private val streamHeartbeatTicker = StreamHeartbeatTicker(lifecycleScope)

    private fun startTicker() {
        streamHeartbeatTicker.start()
    }

    private fun cancelTicker() {
        streamHeartbeatTicker.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        video = intent.getParcelableExtra(EXTRA)!!
        stream = intent.getStringExtra(EXTRA_TWO)
        live = intent.getParcelableExtra(EXTRA_THREE)
        screenName = intent.getStringExtra(EXTRA_FOUR)
        streamHeartbeatTicker.screenName = screenName
        streamHeartbeatTicker.airType = if (video.isVertLive) AirType.VERTICAL else AirType.FLAT
        // There is no source label without a live item, a fixed label for the main live item, and
        // the item's title otherwise.
        streamHeartbeatTicker.source = live?.run { if (isMain) "Эфир" else title }

        // 360 streams use their own layout whose video surface is a SphericalGLSurfaceView set to
        // mono, and they override airType to STREAM_360.
        if (video.is360Live) {
            setContentView(R.layout.stream_player_activity_360)
            playerView = findViewById(R.id.video_view)
            val surfaceView = playerView.videoSurfaceView as SphericalGLSurfaceView
            surfaceView.setDefaultStereoMode(C.STEREO_MODE_MONO)
            streamHeartbeatTicker.airType = AirType.STREAM_360
        } else {
            setContentView(R.layout.stream_player_activity)
            playerView = findViewById(R.id.video_view)
        }
        progress = findViewById(R.id.progress)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        handler = Handler()
        eventListener = PlayerEventListener()
        if (intent.getParcelableExtra<NtLiveThread>(EXTRA) == null) {
            finish()
        } else {
            // A disallowed broadcast shows a toast with the start time taken from rts, using the
            // geo-specific text for RU. The activity then finishes without building adsLoader.
            if (!video.isAllowed) {
                val msg = if (video.geoType == NtLiveThread.Type.RU) {
                    getString(
                            R.string.broadcast_not_allowed_geo,
                            TimeUtils.unixToHoursMinute(video.rts)
                    )
                } else {
                    getString(R.string.broadcast_not_allowed, TimeUtils.unixToHoursMinute(video.rts))
                }

                App.inst.showToast(msg)
                finish()
            } else {
                val adTagUrl = getString(R.string.ads_link)
                val adSlot = getString(R.string.ntv_preroll_slot)
                val videoId = video.id.toString()

                // When there is no live item, or the live stream's last path segment is "air", the
                // title comes from the thread; otherwise it comes from the live item, with "" for a
                // missing title.
                val videoTitle = if (live != null && Uri.parse(live!!.stream).lastPathSegment != "air") {
                    live!!.title ?: ""
                } else {
                    video.orbitaTitle
                }
                // The custom ad parameters are the auth flag "1" or "0", the thread id and the
                // title. They are URL-encoded as UTF-8 and then placed, with the slot, into the ad
                // tag format: the slot fills the first placeholder and the encoded params fill the
                // second.
                val isAuthorised = if (SocialManager.inst.isAuthorised) "1" else "0"
                val encodedTitle = URLEncoder.encode(
                        getString(
                                R.string.cust_params_live,
                                isAuthorised,
                                videoId,
                                videoTitle
                        ),
                        "utf-8"
                )
                val adUrl = String.format(adTagUrl, adSlot, encodedTitle)
                L.d("ads slot: $adUrl")
                val settings = ImaSdkFactory.getInstance().createImaSdkSettings().apply {
                    language = "ru"
                }
                // adsLoader must exist before onResume, because initializePlayer dereferences it
                // with !!.
                adsLoader = ImaAdsLoader.Builder(this)
                        .setImaSdkSettings(settings)
                        .buildForAdTag(Uri.parse(adUrl))
            }
        }
    }

    /**
     * Orientation is set before super.onResume, portrait for vertical streams. A new track
     * selector, player and disposable container are made only when no player exists: on the first
     * resume, and after onPause has released it.
     */
    override fun onResume() {
        requestedOrientation = if (video.isVertLive) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        super.onResume()
        if (player == null) {
            trackSelector = DefaultTrackSelector(this)
            initializePlayer()
            playerView.onResume()
            disposable = CompositeDisposable()
        }
    }

    override fun onPause() {
        super.onPause()
        playerView.onPause()
        // Because the player is released here, every pause and resume cycle builds a fresh player
        // and prepares the source again.
        releasePlayer()
    }

    /**
     * Removes both pending checks so neither runnable fires after destruction. It also releases
     * the ads loader, which lives across the individual players.
     */
    override fun onDestroy() {
        disposable.dispose()
        handler?.removeCallbacks(runnableCheckLive)
        handler?.removeCallbacks(runnableCheckLiveAtTime)
        handler = null
        adsLoader?.release()
        adsLoader = null
        trackSelector = null
        eventListener = null
        handler = null
        super.onDestroy()
    }

    /**
     * Runs once, on the first READY. It hides the progress bar, sends the start stat action, and
     * schedules two checks: the poll 60000 ms from now and the timed check at rts.
     */
    private fun onStartPlay() {
        hideProgress()
        disposable += sendAction(video.statLink, "s")
        rts = video.rts
        handler?.postDelayed(runnableCheckLive, 60000)
        handler?.postAtTime(runnableCheckLiveAtTime, calculateAtTime(rts))
    }

    private fun onCompletePlay() {
        disposable += sendAction(video.statLink, "e")
    }

    private fun onErrorPlay(msg: String?) {
        Toast.makeText(this, R.string.error_message, Toast.LENGTH_LONG).show()
    }

    /**
     * Does nothing to the player when none exists, but the ticker is cancelled in every case.
     * trackSelector is cleared so that onResume builds a new one.
     */
    private fun releasePlayer() {
        player?.let {
            playbackPosition = it.currentPosition
            currentWindow = it.currentWindowIndex
            playWhenReady = it.playWhenReady
            // The listener is removed before release so that no further player events reach the
            // activity.
            it.removeListener(eventListener!!)
            it.release()
            player = null
            trackSelector = null
        }
        cancelTicker()
    }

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
     * trackSelector must already be set (onResume does this), since the builder receives it with
     * !!.
     */
    private fun initializePlayer() {
        val renderersFactory = DefaultRenderersFactory(this)
        player = SimpleExoPlayer.Builder(
                this,
                renderersFactory,
                trackSelector!!,
                DefaultLoadControl(),
                DefaultBandwidthMeter.getSingletonInstance(this),
                Util.getLooper(),
                AnalyticsCollector(Clock.DEFAULT),
                true,
                Clock.DEFAULT
        ).build()
        // The ads loader is bound to the new player before the AdsMediaSource that uses it is
        // prepared.
        adsLoader!!.setPlayer(player)
        val userAgent = Util.getUserAgent(this, "ru.syvovio.client_v")
        val dataSourceFactory = DefaultDataSourceFactory(this, userAgent)

        val videoSource = buildMediaSource(video, userAgent, dataSourceFactory)
        val adsMediaSource = AdsMediaSource(videoSource, dataSourceFactory, adsLoader, playerView)
        playerView.player = player

        player!!.playWhenReady = playWhenReady
        player!!.addListener(eventListener!!)
        // 360 streams are prepared without the ad wrapper, so they get no preroll. The two false
        // flags keep position and state instead of resetting them.
        if (video.is360Live) {
            player!!.prepare(videoSource, false, false)
        } else {
            player!!.prepare(adsMediaSource, false, false)
        }
    }

    private fun buildMediaSource(
            liveThread: NtLiveThread,
            userAgent: String,
            dataSourceFactory: DefaultDataSourceFactory
    ): MediaSource {
        // DASH is used when the thread has a dash URL; otherwise hls is used.
        return if (liveThread.dash != null) {
            val uri = Uri.parse(liveThread.dash)
            buildDashMediaSource(uri, userAgent, dataSourceFactory)
        } else {
            val uri = Uri.parse(liveThread.hls)
            buildHlsMediaSource(uri, userAgent, dataSourceFactory)
        }
    }

    private fun buildHlsMediaSource(
            uri: Uri,
            userAgent: String,
            dataSourceFactory: DefaultDataSourceFactory
    ): MediaSource {
        return HlsMediaSource.Factory((DefaultHlsDataSourceFactory(dataSourceFactory))).createMediaSource(uri)
    }

    private fun buildDashMediaSource(
            uri: Uri,
            userAgent: String,
            dataSourceFactory: DefaultDataSourceFactory
    ): MediaSource {
        return DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
    }

    private fun checkAllow(atTime: Boolean) {
        // NtFacade.getLivestream is called synchronously here, so it runs on a new plain thread.
        // Only NullPointerException is caught and logged, and in that case the repost is skipped,
        // so that poll chain stops.
        Thread {
            try {
                // A given stream URL other than the fixed air URL is queried by URL; otherwise the
                // default livestream is fetched.
                val livestream = if (stream != null && stream != "https://www.broadcaster.example/services/m/air/") {
                    NtFacade.getLivestream(stream!!)
                } else {
                    NtFacade.getLivestream()
                }
                // A null result skips the rts check but still reposts runnableCheckLive, so the
                // 60000 ms polling chain goes on.
                if (!atTime) {
                    if (livestream != null && rts != livestream.rts) {
                        rts = livestream.rts
                        handler?.removeCallbacks(runnableCheckLiveAtTime)
                        handler?.postAtTime(runnableCheckLiveAtTime, calculateAtTime(rts))
                    }
                    handler?.postDelayed(runnableCheckLive, 60000)
                }
            } catch (e: NullPointerException) {
                L.e(e)
            }
        }.start()
    }

    // Converts a wall-clock timestamp into an uptime-based time for Handler.postAtTime
    private fun calculateAtTime(ts: Long): Long {
        // For example, with rts 10000 ms ahead of now and an uptime of 500000, the result is
        // 510000. A time already passed becomes uptime plus 1000.
        var time = ts - System.currentTimeMillis()
        if (time <= 0) {
            time = 1000
        }
        return SystemClock.uptimeMillis() + time
    }

    /**
     * Inner class, so it can reach player, window and the activity's handlers.
     */
    inner class PlayerEventListener : Player.DefaultEventListener() {

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            // Reads the player instead of the isPlaying argument so that the ticker starts only
            // for content, not while the preroll plays.
            if (player?.isPlaying == true && player?.isPlayingAd == false) {
                startTicker()
            }
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> {
                    // The system UI is hidden for content and shown while an ad is playing.
                    if (player != null && !player!!.isPlayingAd) {
                        Utils.hideSystemUi(window.decorView)
                    } else {
                        Utils.showSystemUi(window.decorView)
                    }
                    if (!initialProgressShown)
                        onStartPlay()
                }
                // IDLE shows the progress bar and hides the player view.
                Player.STATE_IDLE -> showProgress()
                Player.STATE_ENDED -> {
                    // ENDED sends the end stat action, then releases the player and finishes.
                    onCompletePlay()
                    releasePlayer()
                    finish()
                }
                else -> {
                }
            }
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            // Logs the cause for each known error type, then shows the error toast, releases the
            // player and finishes.
            when (error.type) {
                ExoPlaybackException.TYPE_SOURCE -> L.e(error.sourceException.localizedMessage)
                ExoPlaybackException.TYPE_RENDERER -> L.e(error.rendererException.localizedMessage)
                ExoPlaybackException.TYPE_UNEXPECTED -> L.e(error.unexpectedException.localizedMessage)
            }
            onErrorPlay(error.message)
            releasePlayer()
            finish()
        }
    }
}
