/*
 * Wraps an ExoPlayer instance in a FrameLayout that plays one video and reports playback events to
 * the host through optional lambda listeners. For that video it chooses a media source, adds
 * WebVTT subtitles and adds IMA ads. The host must call init first, because init inflates the
 * layout and builds the player and track selector that every later call uses. playVideo then picks
 * a local cached file, DASH, HLS or a progressive link, wraps it for ads unless the playback is
 * offline, local or 360, and prepares the player. Player state changes drive the spinner, subtitle
 * visibility, the resume seek and the completion callbacks. onStop, onStart and onDestroy follow
 * the host lifecycle, and onDestroy also stores the resume position.
 */
package ru.syvovio.client.ui.videoplayer

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar

import androidx.mediarouter.app.MediaRouteButton

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.ParametersBuilder
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride
import com.google.android.exoplayer2.ui.spherical.SphericalGLSurfaceView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener

import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.simpleframework.xml.core.Persister

import ru.syvovio.client.BuildConfig
import ru.syvovio.client.R
import ru.syvovio.client.model.DbClient
import ru.syvovio.client.model.FavoriteLocalFileHelper
import ru.syvovio.client.model.Settings
import ru.syvovio.client.model.ad.AdBreak
import ru.syvovio.client.model.ad.AdSource
import ru.syvovio.client.model.ad.AdTagURI
import ru.syvovio.client.model.ad.Vmap
import ru.syvovio.client.model.network_old.value.nt.NtTimecode
import ru.syvovio.client.model.network_old.value.nt.NtVideo
import ru.syvovio.client.model.social.SocialManager
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.Utils

/**
 * Equals the renderer index that showSubtitle and hideSubtitle pass to the track selector as the
 * literal 2.
 */
private const val SUBTITLE_RENDERER_INDEX = 2

class NtvVideoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null for 360 videos, where initCast never runs, and also when the lookup inside
     * initCast throws.
     */
    private var mCastContext: CastContext? = null
    private lateinit var exoPlayerView: RewindPlayer
    private lateinit var exoPlayer: SimpleExoPlayer
    private var qualityHelper: VideoQualityHelper? = null
    private lateinit var progress: ProgressBar
    private var prerollAdsLoader: ImaAdsLoader? = null
    private lateinit var trackSelector: DefaultTrackSelector
    private lateinit var mediaRouteButton: MediaRouteButton
    private lateinit var buttonTimeCodes: ImageButton
    private lateinit var buttonSettings: ImageButton
    /**
     * Set by init and replaced on state restore; any method that reads it before init throws,
     * because the property is lateinit.
     */
    private lateinit var video: NtVideo
    private var screenName: String? = null
    /**
     * playbackPosition and currentWindow are copied from the player by releasePlayer, together
     * with this flag, and playVideo reads all three back through seekTo and playWhenReady before
     * preparing.
     */
    private var playWhenReady = true
    /**
     * Becomes true the first time hideProgress runs. While it is false, the first READY state with
     * playback running is what starts content in onPlayerStateChanged. It is saved with the
     * instance state.
     */
    private var initialProgressShown = false
    private var currentWindow: Int = 0
    private var playbackPosition: Long = 0
    /**
     * Set by playVideo when a cached copy exists; local playback skips both subtitles and the ad
     * wrapper.
     */
    private var isLocalFile = false
    /**
     * Guards onCompletePlayVideoListener so that it fires at most once, whether completion is
     * detected near the end in READY or at ENDED; nothing resets it.
     */
    private var onCompleteVideoRun = false
    private var onCompletePlayVideoListener: (() -> Unit)? = null
    private var onCompletePlayListener: (() -> Unit)? = null
    private var onPlayStateChangedListener: (() -> Unit)? = null
    private var onShowTimeCodesListener: ((ArrayList<NtTimecode>) -> Unit)? = null
    private var onShowQualitySettingsListener: ((Set<VideoQuality>, VideoQuality) -> Unit)? = null
    private var onErrorListener: ((String) -> Unit)? = null
    private var onSystemUiVisibleListener: ((Boolean) -> Unit)? = null

    /**
     * Marks that the content start has been handled; the first ad end or onStartPlay sets it, so
     * the ad callback starts content only once.
     */
    private var isFirstAdFinished = false

    private val hasSubtitle: Boolean
        get() = video.subtitles != null

    val currentPositionMs: Long
        get() = exoPlayer.currentPosition

    val durationMs: Long
        get() = exoPlayer.duration

    /**
     * Integer percent of the duration already played, 0 when the duration is zero; 30000 of 120000
     * ms gives 25.
     */
    private val currentPositionPercent: Long
        get() = if (durationMs == 0L) {
            0
        } else {
            currentPositionMs * 100 / durationMs
        }

    val isPlaying: Boolean
        get() = exoPlayer.isPlaying

    val isPlayingAd: Boolean
        get() = exoPlayer.isPlayingAd

    /**
     * Must run once before any other method. It inflates the 360 or flat layout into this view and
     * finds the child views. It sets up casting for flat videos only and builds the player around
     * an adaptive track selector that it shares with VideoQualityHelper.
     */
    fun init(video: NtVideo, screenName: String?) {
        this.video = video
        this.screenName = screenName

        // Lets onSaveInstanceState and onRestoreInstanceState take part in view state saving.
        isSaveEnabled = true

        val is360Video = video.is360Video
        if (is360Video) {
            inflate(context, R.layout.view_videoplayer_360, this)
            exoPlayerView = findViewById(R.id.video_view)
            // Only the 360 layout provides a spherical GL surface, so this cast appears only in
            // this branch.
            val surfaceView = exoPlayerView.videoSurfaceView as SphericalGLSurfaceView
            surfaceView.setDefaultStereoMode(0)
        } else {
            inflate(context, R.layout.view_videoplayer, this)
            exoPlayerView = findViewById(R.id.video_view)
        }

        progress = findViewById(R.id.progress)
        mediaRouteButton = findViewById(R.id.button_media_router)
        buttonTimeCodes = findViewById(R.id.button_time_codes)
        // A tap hands the video's time codes to the host; with no listener set, the tap does
        // nothing.
        buttonTimeCodes.setOnClickListener {
            if (onShowTimeCodesListener != null) {
                val timecodes = video.timecodes
                onShowTimeCodesListener!!.invoke(timecodes)
            }
        }

        buttonSettings = findViewById(R.id.button_settings)

        if (!video.is360Video) {
            initCast()
        }

        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        // Adaptive selection lets the selector switch video renditions by measured bandwidth; the
        // same selector instance later receives the subtitle overrides.
        trackSelector = DefaultTrackSelector(context, videoTrackSelectionFactory)

        // Built explicitly so that the trackSelector used for quality and subtitle changes is the
        // one that controls this player.
        exoPlayer = SimpleExoPlayer.Builder(
            context,
            DefaultRenderersFactory(context),
            trackSelector,
            DefaultLoadControl(),
            DefaultBandwidthMeter.getSingletonInstance(context),
            Util.getLooper(),
            AnalyticsCollector(Clock.DEFAULT),
            true,
            Clock.DEFAULT
        ).build()

        qualityHelper = VideoQualityHelper(exoPlayer, trackSelector, exoPlayerView)

        // The system-UI listener gets true only when the controller becomes VISIBLE.
        exoPlayerView.setControllerVisibilityListener {
            onSystemUiVisibleListener?.invoke(it == View.VISIBLE)
        }
    }

    fun setOnCompletePlayVideoListener(listener: () -> Unit) {
        onCompletePlayVideoListener = listener
    }

    fun setOnCompletePlayListener(listener: () -> Unit) {
        onCompletePlayListener = listener
    }

    fun setOnPlayStateChangedListener(listener: () -> Unit) {
        onPlayStateChangedListener = listener
    }

    fun setOnShowTimeCodesListener(listener: (ArrayList<NtTimecode>) -> Unit) {
        onShowTimeCodesListener = listener
    }

    fun setOnShowQualitySettingsListener(listener: (Set<VideoQuality>, VideoQuality) -> Unit) {
        onShowQualitySettingsListener = listener
    }

    fun setOnErrorListener(listener: (error: String) -> Unit) {
        onErrorListener = listener
    }

    fun setOnSystemUiVisibleListener(listener: (Boolean) -> Unit) {
        onSystemUiVisibleListener = listener
    }

    /**
     * Does nothing before init or after onDestroy, when qualityHelper is null.
     */
    fun setVideoQuality(videoQuality: VideoQuality) {
        qualityHelper?.apply {
            selectQuality(videoQuality)
        }
    }

    /**
     * Stores the video and the spinner flag next to the superclass state under "superState", so
     * onRestoreInstanceState can unwrap it.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()

        bundle.apply {

            putParcelable("video", video)
            putBoolean("initialProgressShown", initialProgressShown)

            putParcelable("superState", super.onSaveInstanceState())
        }

        return bundle
    }

    /**
     * For a Bundle written by onSaveInstanceState, restores the video and the spinner flag and
     * passes only the nested superclass state up; any other state goes to the superclass
     * unchanged.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {

        var parcelableState = state

        if (state is Bundle) {
            video = state.getParcelable("video")!!
            initialProgressShown = state.getBoolean("initialProgressShown", false)

            parcelableState = state.getParcelable("superState")
        }

        super.onRestoreInstanceState(parcelableState)
    }

    /**
     * Hides any rewind overlay, pauses the view and stops playback without releasing the player,
     * so onStart can resume it.
     */
    fun onStop() {
        exoPlayerView.doOnPause()
        exoPlayerView.onPause()
        exoPlayer.playWhenReady = false
    }

    fun onStart() {
        exoPlayer.playWhenReady = true
        exoPlayerView.onResume()
    }

    /**
     * Saves the resume position first, because saveVideoPosition reads the player that
     * releasePlayer then frees; after that it detaches the cast listener and releases the ad
     * loader and quality helper.
     */
    fun onDestroy() {
        saveVideoPosition()
        mCastContext?.removeCastStateListener(mCastListener)
        releasePlayer()
        exoPlayerView.doOnPause()
        prerollAdsLoader?.release()
        prerollAdsLoader = null
        qualityHelper?.release()
        qualityHelper = null
    }

    /**
     * Shows the quality button only for DASH playback with a network, shows the time-code button
     * only when codes exist, then builds the media source and starts preparation.
     */
    fun playVideo() {
        if (video.playback == null || video.playback.dash == null || !Utils.isNetworkAvailable()) {
            buttonSettings.visibility = View.GONE
        } else {
            buttonSettings.visibility = View.VISIBLE
            buttonSettings.setOnClickListener {
                qualityHelper?.apply {
                    if (qualitiesIsInitialized()) {
                        // The quality dialog opens only once VideoQualityHelper reports that its
                        // qualities are ready; earlier taps do nothing.
                        onShowQualitySettingsListener?.invoke(getVideoQualities(), getCurrentQuality())
                    }
                }
            }
        }

        if (video.timecodes == null || video.timecodes.size <= 0) {
            buttonTimeCodes.visibility = View.GONE
        } else {
            buttonTimeCodes.visibility = View.VISIBLE
        }

        // The user agent carries the app version and goes to the default data source and to the
        // HTTP sources for DASH and HLS.
        val userAgent = Util.getUserAgent(context, "ru.syvovio.client_v${BuildConfig.VERSION_NAME}")

        // A non-null cache path takes priority over any network source.
        val favoriteMediaFile = FavoriteLocalFileHelper.instance.getFromCache(video)
        isLocalFile = favoriteMediaFile != null

        val dataSourceFactory = DefaultDataSourceFactory(context, userAgent)
        val mediaSource =
            if (isLocalFile) {
                buildMediaSource(Uri.parse("file://$favoriteMediaFile"), dataSourceFactory)
            } else {
                // DASH is preferred when both DASH and HLS exist. With neither, a progressive link
                // chosen by device type is tried, and if that is null too, nothing is prepared.
                if (video.playback != null && (video.playback.dash != null || video.playback.hls != null)) {
                    val dash = video.playback.dash
                    val hls = video.playback.hls
                    if (dash != null) {
                        buildDashMediaSource(Uri.parse(dash), userAgent)
                    } else if (hls != null) {
                        buildHlsMediaSource(Uri.parse(hls), userAgent)
                    } else {
                        null
                    }
                } else {
                    val videoByDeviceType =  Utils.getVideoLinkFromNtObjectByDeviceType(video, true)
                    if (videoByDeviceType != null) {
                        buildMediaSource(Uri.parse(videoByDeviceType), dataSourceFactory)
                    } else {
                        null
                    }
                }
            }

        if (mediaSource != null) {
            val resultMediaSource =
                if (hasSubtitle && !isLocalFile) {
                    mergeWithSubtitles(mediaSource, dataSourceFactory)
                } else {
                    mediaSource
                }

            val dbClient = DbClient.instance
            // Saved position in ms; it drops mid-roll breaks that were already passed. onStartPlay
            // treats -1 as no saved position.
            val position = dbClient.getVideoPosition(video.id.toString())

            // The ad request is a VMAP document built locally, and the authorization flag goes in
            // as "1" or "0".
            val adsUrl = getVmapForVOD(video.duration.toInt(), video.id.toString(), video.publisherId.toString(),
                if(SocialManager.getInst().isAuthorised) "1" else "0", position)

            val settings = ImaSdkFactory.getInstance().createImaSdkSettings()
            settings.language = "ru"
            // buildForAdsResponse takes the VMAP XML itself as the ads response rather than an ad
            // tag URL.
            prerollAdsLoader = ImaAdsLoader.Builder(context)
                .setImaSdkSettings(settings)
                .buildForAdsResponse(adsUrl)
            prerollAdsLoader?.setPlayer(exoPlayer)
            // Only the first ad end starts content here; isFirstAdFinished then stays true, so
            // later ad ends are ignored.
            prerollAdsLoader?.addCallback(object : SimpleVideoAdPlayerCallback {
                override fun onEnded() {
                    if (!isFirstAdFinished) {
                        isFirstAdFinished = true
                        // после воспроизведения рекламы запускаем контент
                        onStartPlay()
                    }
                }
            })

            // exoPlayerView serves as the container in which ads are shown.
            val rewindAdsMediaSource =  AdsMediaSource(resultMediaSource, dataSourceFactory, prerollAdsLoader, exoPlayerView)

            exoPlayerView.player = exoPlayer

            exoPlayer.playWhenReady = playWhenReady
            // Applies the window and position saved by an earlier releasePlayer; both are 0 on the
            // first play.
            exoPlayer.seekTo(currentWindow, playbackPosition)
            exoPlayer.addListener(playerEventListener)

            // Local, 360 or offline playback prepares the plain source, so no ads are requested.
            // The false flags keep the position just set by seekTo and keep the player state.
            if (isLocalFile || video.is360Video || !Utils.isNetworkAvailable()) {
                exoPlayer.prepare(resultMediaSource, false, false)
            } else {
                exoPlayer.prepare(rewindAdsMediaSource, false, false)
            }
        }
    }

    /**
     * Seeks within the current window; the position is in milliseconds.
     */
    fun seekTo(position: Long) {
        exoPlayer.seekTo(position)
    }

    /**
     * Uses the content position and duration, so ad time is excluded. 5,700,000 of 6,000,000 ms is
     * 95 percent and is stored, while 5,760,000 gives 96 and clears the entry. A zero duration
     * counts as 0 percent and stores the position.
     */
    private fun saveVideoPosition() {
        val contentPositionMs = exoPlayer.contentPosition
        val contentDurationMs = exoPlayer.contentDuration
        val contentPercent = if (contentDurationMs == 0L) 0L else contentPositionMs * 100 / contentDurationMs
        // Если посмотрел 95%, не запоминаем больше данные
        if (contentPercent > 95) {
            DbClient.instance.removeVideoPosition(video.id.toString())
        } else {
            DbClient.instance.setVideoPosition(video.id.toString(), contentPositionMs)
        }
    }

    // =============================================================================================
    //  PRIVATE
    // =============================================================================================

    private val playerEventListener: Player.EventListener = object : Player.EventListener {

        // Only the playback state is forwarded; the playWhenReady argument is not used.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            onPlayerStateChanged(playbackState)
        }

        // Logs the root cause for the source, renderer and unexpected types, or the wrapper itself
        // for other types, but always reports the outer exception's message to the host.
        override fun onPlayerError(error: ExoPlaybackException) {
            var rootCause: Exception = error
            when (error.type) {
                ExoPlaybackException.TYPE_SOURCE -> rootCause = error.sourceException
                ExoPlaybackException.TYPE_RENDERER -> rootCause = error.rendererException
                ExoPlaybackException.TYPE_UNEXPECTED -> rootCause = error.unexpectedException
            }
            L.e(rootCause)
            onErrorListener?.invoke(error.message ?: error.toString())
        }

    }

    /**
     * IDLE shows the spinner. READY updates the system UI, subtitles, first start and near-end
     * completion. ENDED reports completion and releases the player. Other states are ignored.
     */
    private fun onPlayerStateChanged(state: Int) {
        when (state) {
            Player.STATE_IDLE -> showProgress()

            Player.STATE_READY -> {
                L.e("Player.STATE_READY")
                // The system UI is requested during ads even when the controller is hidden.
                onSystemUiVisibleListener?.invoke(isPlayingAd || exoPlayerView.isControllerVisible)
                // Subtitles are switched off while an ad plays and re-evaluated for content; a
                // paused READY state leaves them as they are.
                if (exoPlayer.isPlaying && exoPlayer.isPlayingAd) {
                    manageSubtitleVisible(false)
                } else if (exoPlayer.isPlaying) {
                    manageSubtitleVisible(true)
                }
                // The first READY with playback running hides the spinner. Only content restores
                // the saved position here; during an ad, onStartPlay waits for the ad-end
                // callback.
                if (!initialProgressShown) {
                    if (exoPlayer.isPlaying) {
                        hideProgress()
                        if (!exoPlayer.isPlayingAd) {
                            onStartPlay()
                        }
                    }
                }
                // Playback counts as complete within the last second: with a 600000 ms duration, a
                // position of 599200 passes the 599000 threshold.
                if ((currentPositionMs >= durationMs - 1000L) && !onCompleteVideoRun) {
                    onCompleteVideoRun = true
                    onCompletePlayVideoListener?.invoke()
                }

                onPlayStateChangedListener?.invoke()
            }

            Player.STATE_ENDED -> {
                L.e("Player.STATE_ENDED")
                if(!onCompleteVideoRun) {
                    onCompleteVideoRun = true
                    onCompletePlayVideoListener?.invoke()
                }
                onCompletePlayListener?.invoke()
                // Releasing stores the final position and window in the fields that playVideo
                // reads.
                releasePlayer()
            }

            else -> {
            }
        }
    }

    /**
     * Only turns GONE into VISIBLE, so an INVISIBLE button stays as it is.
     */
    private fun showMediaButton() {
        if (mediaRouteButton.visibility == View.GONE) {
            mediaRouteButton.visibility = View.VISIBLE
        }
    }

    /**
     * With no devices the cast button is hidden. CONNECTED hands the current video and player
     * position to the active cast session, and any other state shows the button. Exceptions are
     * caught and logged here.
     */
    private val mCastListener = CastStateListener { newState ->
        try {
            when (newState) {
                CastState.NO_DEVICES_AVAILABLE -> mediaRouteButton.visibility = View.GONE
                CastState.CONNECTED -> {
                    showMediaButton()
                    val sessionManager = mCastContext?.sessionManager
                    val currentCastSession = sessionManager?.currentCastSession
                    if (currentCastSession != null) {
                        Utils.playVideoOnChromecast(
                            context, video, currentCastSession, exoPlayer.currentPosition, screenName ?: "")
                    }
                }
                else -> showMediaButton()
            }
        } catch (e: Exception) {
            L.e(e)
        }
    }

    /**
     * Shows the button when the cast context is missing or its state is anything but no-devices,
     * then listens for changes. Any exception is logged; if it comes from getSharedInstance,
     * mCastContext stays null and no listener is added.
     */
    private fun initCast() {
        try {
            CastButtonFactory.setUpMediaRouteButton(context, mediaRouteButton)

            mCastContext = CastContext.getSharedInstance(context)
            if (mCastContext == null || mCastContext!!.castState != CastState.NO_DEVICES_AVAILABLE) {
                mediaRouteButton.visibility = View.VISIBLE
            }

            mCastContext?.addCastStateListener(mCastListener)
        } catch (e: Exception) {
            L.e(e)
        }
    }

    /**
     * Runs when content starts, either after the first ad or on the first READY without an ad. It
     * sets isFirstAdFinished so the ad callback cannot repeat it, and seeks to the saved position
     * unless that is -1.
     */
    private fun onStartPlay() {
        isFirstAdFinished = true
        hideProgress()

        val dbClient = DbClient.instance
        val position = dbClient.getVideoPosition(video.id.toString())

        if (position != -1L) {
            // Восстанавливаем позицию воспроизведения
            exoPlayer.seekTo(currentWindow, position)
        }
    }

    /**
     * Captures the position, window and play-when-ready flag before release so that playVideo can
     * resume from them, and removes the listener so no state callbacks arrive afterwards.
     */
    private fun releasePlayer() {
        playbackPosition = exoPlayer.currentPosition
        currentWindow = exoPlayer.currentWindowIndex
        playWhenReady = exoPlayer.playWhenReady
        exoPlayer.removeListener(playerEventListener)
        exoPlayer.release()
    }

    /**
     * The spinner and the player view are never visible together; hideProgress reverses this and
     * also marks the initial load as done.
     */
    private fun showProgress() {
        progress.visibility = View.VISIBLE
        exoPlayerView.visibility = View.GONE
    }

    private fun hideProgress() {
        progress.visibility = View.GONE
        exoPlayerView.visibility = View.VISIBLE
        initialProgressShown = true
    }

    /**
     * Loads the WebVTT file at video.subtitles as a single-sample source and merges it with the
     * video, so the player exposes it as an extra text track with language "ru" and an unset
     * duration.
     */
    private fun mergeWithSubtitles(mediaSource: MediaSource, dataSourceFactory: DataSource.Factory): MediaSource {
        val subtitleFormat = Format.createTextSampleFormat(null, MimeTypes.TEXT_VTT, Format.NO_VALUE, "ru")
        val singleSampleMediaSource = SingleSampleMediaSource.Factory(dataSourceFactory)
            .createMediaSource(Uri.parse(video.subtitles), subtitleFormat, C.TIME_UNSET)
        return MergingMediaSource(mediaSource, singleSampleMediaSource)
    }

    /**
     * Playlists and segments load through an HTTP source that carries the app user agent.
     */
    private fun buildHlsMediaSource(uri: Uri, userAgent: String): MediaSource {
        val hlsDataSourceFactory = DefaultHlsDataSourceFactory(DefaultHttpDataSourceFactory(userAgent))
        val hlsMediaSourceFactory = HlsMediaSource.Factory(hlsDataSourceFactory)
        return hlsMediaSourceFactory.createMediaSource(uri)
    }

    /**
     * The manifest and segments load over HTTP with the app user agent; the passed default data
     * source factory is not used here.
     */
    private fun buildDashMediaSource(uri: Uri, userAgent: String): MediaSource {
        val dataSourceFactory = DefaultHttpDataSourceFactory(userAgent)
        val dashMediaSourceFactory = DashMediaSource.Factory(dataSourceFactory)
        return dashMediaSourceFactory.createMediaSource(uri)
    }

    private fun buildMediaSource(uri: Uri, dataSourceFactory: DataSource.Factory): MediaSource {
        val extractorMediaSourceFactory = ExtractorMediaSource.Factory(dataSourceFactory)
        return extractorMediaSourceFactory.createMediaSource(uri)
    }

    /**
     * Subtitles show only when the video has them, the user setting allows them, playback is from
     * the network and playing is true; every other case disables the text renderer.
     */
    private fun manageSubtitleVisible(playing: Boolean) {
        val subtitlesEnabled = Settings.getInst().subtitlesEnabled
        val hasSubtitle = hasSubtitle
        if (hasSubtitle && subtitlesEnabled && !isLocalFile && playing) {
            showSubtitle(trackSelector)
        } else {
            hideSubtitle(trackSelector)
        }
    }

    // Renderer index 2 is the one used for subtitles
    private fun showSubtitle(trackSelector: DefaultTrackSelector) {
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        val array = mappedTrackInfo?.getTrackGroups(2)
        // The override picks track 0 of group 0 from renderer 2's groups. A fresh builder is
        // applied, so parameters set on the selector earlier are replaced by defaults plus this
        // override.
        val selectionOverride = SelectionOverride(0, 0)
        trackSelector
            .setParameters(
                ParametersBuilder(context)
                    .setRendererDisabled(2, false)
                    .setSelectionOverride(2, array!!, selectionOverride)
                    .build()
            )
    }

    private fun hideSubtitle(trackSelector: DefaultTrackSelector) {
        // Disables renderer 2 and clears every selection override, also through a fresh builder.
        trackSelector.setParameters(ParametersBuilder().setRendererDisabled(2, true).clearSelectionOverrides().build())
    }

    /**
     * Builds the VMAP XML passed to the ads loader. It holds a pre-roll at "start", mid-rolls at
     * evenly spaced HH:mm:ss offsets and a post-roll at "end", and each break carries its own slot
     * URL. duration is treated as seconds and time as milliseconds.
     */
    private fun getVmapForVOD(duration: Int, id: String, publisherId: String, logged: String, time: Long): String {
        // The authorization flag, video id and publisher id fill the cust_params resource and are
        // then URL-encoded so they fit as one query value.
        val adTagQueryParams: String = String.format(context.getString(R.string.cust_params, logged, id, publisherId))
        val encoded = URLEncoder.encode(adTagQueryParams, "utf-8")

        val preSlot = context.getString(R.string.ntv_preroll_slot)
        val midSlot = context.getString(R.string.ntv_midroll_slot)
        val postSlot = context.getString(R.string.ntv_postroll_slot)

        // All three tag URLs come from the same ads_link pattern and differ only in the slot.
        val preLink = String.format(context.getString(R.string.ads_link), preSlot, encoded)
        val midLink = String.format(context.getString(R.string.ads_link), midSlot, encoded)
        val postLink = String.format(context.getString(R.string.ads_link), postSlot, encoded)

        L.d("ads slot preroll: $preLink")
        L.d("ads slot midroll: $midLink")
        L.d("ads slot postroll: $postLink")

        val persister = Persister()
        val adBreaks = ArrayList<AdBreak>()

        adBreaks.add(AdBreak(
            "start",
            adSource = AdSource("preroll_1",
                true,
                adTagURI = AdTagURI(uriField = preLink))))

        // There is one slot per 480 s, capped at 4, and count - 1 breaks sit at multiples of
        // duration / count. For 2000 s: count 4, step 500, breaks at 00:08:20, 00:16:40 and
        // 00:25:00. Under 960 s the count is below 2, so there are no mid-rolls.
        var countMidRolls = duration/480
        if (countMidRolls > 4) {
            countMidRolls = 4
        }

        if (countMidRolls >= 2) {
            val step = duration/countMidRolls

            for (i in 0..countMidRolls - 2) {
                val sec = step * (i + 1)
                // GMT keeps the epoch-based Date from shifting by the local offset, so 500 s
                // formats as 00:08:20.
                val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                sdf.timeZone = TimeZone.getTimeZone("GMT")
                val timeStr = sdf.format(Date(sec * 1000L))
                // Breaks before the saved resume position are dropped, so resuming does not replay
                // mid-rolls already passed; a saved -1 keeps them all.
                if (sec * 1000 >= time) {
                    adBreaks.add(AdBreak(timeStr,
                        adSource = AdSource("midroll_$i",
                            true,
                            adTagURI = AdTagURI(uriField = midLink)),
                        breakId = "midroll$i")
                    )
                }
            }
        }


        adBreaks.add(AdBreak(
            "end",
            adSource = AdSource("postroll_1",
                true,
                adTagURI = AdTagURI(uriField = postLink)),
            breakId = "postroll"))

        // Persister writes the Vmap tree as XML, and toString decodes the bytes with the platform
        // default charset.
        val output = ByteArrayOutputStream()
        persister.write(Vmap(adBreaksList = adBreaks), output)
        val result = output.toString()
        return result
    }

}
