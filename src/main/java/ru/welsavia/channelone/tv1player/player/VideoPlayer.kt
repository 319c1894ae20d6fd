/*
 * Wraps one ExoPlayer behind a State and ContentType state machine and forwards player events to
 * optional listeners, each defaulting to a no-op Empty object. A caller attaches a
 * StyledPlayerView with setDisplay, then calls prepareVideo, which rebuilds the player when
 * needed, builds an HLS, progressive or DASH source (DASH optionally with DRM) and enters
 * PREPARING. The player listener then moves to PREPARED on STATE_READY and publishes duration,
 * qualities and subtitles. Playback commands go through setState, whose helpers drive the player,
 * start or stop a one-second timestamp loop and notify callbacks. Quality and subtitle choices
 * rewrite one shared DefaultTrackSelector.
 */
package ru.welsavia.channelone.tv1player.player

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.TypedValue
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoSize
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.ValvoroSDK
import ru.welsavia.channelone.tv1player.entities.DrmInfo
import ru.welsavia.channelone.tv1player.entities.PlayerError
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.entities.TrackIndex
import ru.welsavia.channelone.tv1player.entities.VideoProperties
import ru.welsavia.channelone.tv1player.player.model.LoadControlsProperties
import ru.welsavia.channelone.tv1player.player.model.SourceInfo
import ru.welsavia.channelone.tv1player.util.DrmUtils
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.PlaybackPosition
import ru.welsavia.channelone.tv1player.util.QualityUtils
import ru.welsavia.channelone.tv1player.util.StringUtils
import java.util.ArrayList
import java.util.LinkedList
import java.util.Queue
import java.util.UUID
import kotlin.coroutines.CoroutineContext

/**
 * Implements CoroutineScope so that startTimer can launch its polling loop on the main dispatcher
 * under this instance's job. The constructor context feeds the bandwidth meter, renderers factory
 * and track selector. The player itself is built later from the attached view's context.
 */
class VideoPlayer(context: Context, private val mExternalUserAgent: String) : CoroutineScope {

    /**
     * A SupervisorJob keeps a failing child coroutine from cancelling the scope. The getter builds
     * a new context on each access, but it always pairs Main with this same job.
     */
    private val job: CompletableJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Stays null until recreateExoPlayer succeeds and again after the NULL state. Every use goes
     * through a safe call, so commands issued while it is null do nothing.
     */
    internal var exoPlayer: ExoPlayer? = null
    /**
     * Shared by every player built here and by the media and DRM license HTTP sources as their
     * transfer listener. Bandwidth estimates therefore carry over when the player is recreated.
     */
    private val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
    /**
     * Created once in init and handed to each new ExoPlayer. Quality caps, overrides and disabled
     * text renderers therefore survive player recreation.
     */
    private val trackSelector: DefaultTrackSelector
    private var simpleExoPlayerView: StyledPlayerView? = null

    /**
     * Guards startTimer against launching a second loop. stopTimer clears it together with
     * cancelling mTimer.
     */
    private var isTimerStarted = false
    private var mTimer: Job? = null

    //Listeners
    private var mVideoPlayerListener: PlayerCallbacks = PlayerCallbacks.Empty
    /**
     * Listener fields hold a no-op Empty object instead of null, so dispatch sites call them
     * without checks. Each setter turns a null argument back into Empty, and release resets them
     * all.
     */
    private var mOnMetadataChangeListener: OnMetadataChangeListener = OnMetadataChangeListener.Empty
    private var mOnStateChangedListener: OnStateChangedListener = OnStateChangedListener.Empty
    private var mOnVolumeChangedListener: OnVolumeChangedListener = OnVolumeChangedListener.Empty
    private var mOnBufferingChangedListener: OnBufferingChangedListener = OnBufferingChangedListener.Empty
    private var mOnFetchAvailableQualitiesListener: OnFetchAvailableQualitiesListener = OnFetchAvailableQualitiesListener.Empty
    private var mOnSubtitlesAvailableListener: OnSubtitlesAvailableListener = OnSubtitlesAvailableListener.Empty
    /**
     * Set through setInternalOnSubtitlesChangedListener. It fires next to the public subtitles
     * listener whenever enableSubtitles or disableSubtitles succeeds.
     */
    private var internalOnSubtitlesChangedListener: OnSubtitlesChangeListener = OnSubtitlesChangeListener.Empty
    private var mOnSubtitlesChangeListener: OnSubtitlesChangeListener = OnSubtitlesChangeListener.Empty
    private var mOnDurationChangeListener: OnDurationChangeListener = OnDurationChangeListener.Empty
    private var mOnErrorListener: OnErrorListener = OnErrorListener.Empty
    private var mVideoResolutionChangedListener: OnVideoResolutionChangedListener = OnVideoResolutionChangedListener.Empty

    fun onVideoResolutionChangedListener(listener: OnVideoResolutionChangedListener?) {
        mVideoResolutionChangedListener = listener ?: OnVideoResolutionChangedListener.Empty
    }

    fun setCallbacksListener(listener: PlayerCallbacks?) {
        mVideoPlayerListener = listener ?: PlayerCallbacks.Empty
    }

    fun setOnMetadataChangeListener(listener: OnMetadataChangeListener?) {
        mOnMetadataChangeListener = listener ?: OnMetadataChangeListener.Empty
    }

    fun setOnStateChangedListener(listener: OnStateChangedListener?) {
        mOnStateChangedListener = listener ?: OnStateChangedListener.Empty
    }

    fun setOnVolumeChangedListener(listener: OnVolumeChangedListener?) {
        mOnVolumeChangedListener = listener ?: OnVolumeChangedListener.Empty
    }

    fun setOnBufferingChangedListener(listener: OnBufferingChangedListener?) {
        mOnBufferingChangedListener = listener ?: OnBufferingChangedListener.Empty
    }

    fun setOnDurationChangeListener(listener: OnDurationChangeListener?) {
        mOnDurationChangeListener = listener ?: OnDurationChangeListener.Empty
    }

    fun setOnErrorListener(listener: OnErrorListener?) {
        mOnErrorListener = listener ?: OnErrorListener.Empty
    }

    /**
     * The quality list is otherwise sent only once, on the PREPARING to READY transition. A
     * listener attached after that point gets the current list here, in PREPARED or STARTED. When
     * no video formats are mapped yet, it gets the fixed Quality.list fallback.
     */
    fun setOnFetchAvailableQualitiesListener(listener: OnFetchAvailableQualitiesListener?) {
        mOnFetchAvailableQualitiesListener = listener ?: OnFetchAvailableQualitiesListener.Empty
        if (currentState == State.PREPARED || currentState == State.STARTED) {
            val list = if (availableVideoProperties.isNotEmpty()) {
                QualityUtils.qualityMapper(availableVideoProperties)
            } else {
                Quality.list
            }
            mOnFetchAvailableQualitiesListener.onFetchAvailableQualities(list)
        }
    }

    fun setOnCaptionsChangeListener(listener: OnSubtitlesChangeListener?) {
        mOnSubtitlesChangeListener = listener ?: OnSubtitlesChangeListener.Empty
    }

    fun setOnSubtitlesAvailableListener(listener: OnSubtitlesAvailableListener?) {
        mOnSubtitlesAvailableListener = listener ?: OnSubtitlesAvailableListener.Empty
    }

    /**
     * These read-through getters return 0 when no player exists. duration passes on ExoPlayer's
     * own value, which can be C.TIME_UNSET while the length is unknown.
     */
    val bufferedPosition: Long get() = exoPlayer?.bufferedPosition ?: 0

    val totalBufferedDuration: Long get() = exoPlayer?.totalBufferedDuration ?: 0

    val bitrate: Int get() = exoPlayer?.videoFormat?.bitrate ?: 0

    /**
     * This is the track selector's maxVideoBitrate cap, not a measured throughput. It reads
     * Integer.MAX_VALUE until setAutoQuality sets a cap.
     */
    val bandwidth: Long
        get() = trackSelector.parameters.maxVideoBitrate.toLong()

    val duration: Long
        get() = exoPlayer?.duration ?: 0

    /**
     * Must be called before prepareVideo needs a new player. recreateExoPlayer takes its Context
     * from this view and returns without building anything when it is null.
     */
    fun setDisplay(holder: StyledPlayerView?) {
        simpleExoPlayerView = holder
    }

    /**
     * Assigned by prepareVideo just before it enters PREPARING, and read by setPreparingState.
     * Re-entering PREPARING from processError replays the same source. Entering PREPARING before
     * any prepareVideo throws UninitializedPropertyAccessException, which setState logs and
     * swallows.
     */
    private lateinit var currentMediaSource: MediaSource

    /**
     * Changed only by the per-state helpers and the ERROR branch of setState. Outside code reads
     * it through currentState.
     */
    private var playbackState: State = State.NULL
    var contentType: ContentType = ContentType.NULL
        private set

    val currentState: State get() = playbackState

    /**
     * With extension renderers off, the factory builds only its default renderers. The factory is
     * reused for every player instance.
     */
    private var extensionRendererMode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
    private val renderersFactory = DefaultRenderersFactory(context)
            .setExtensionRendererMode(extensionRendererMode)

    /**
     * Runs after the property initializers above, so the context-based fields exist before the
     * selector is built with the custom adaptive factory.
     */
    init {
        trackSelector = DefaultTrackSelector(context, getAdaptiveTrackSelector())
    }

    /**
     * Set by selectQuality to the matched format, or to null when it falls back to automatic
     * selection. getTrackIndex matches tracks against its bitrate.
     */
    private var selectedVideoProps: VideoProperties? = null

    val selectedVideoProperties: VideoProperties? get() = selectedVideoProps

    /**
     * Rebuilt on every read from the selector's current mapped tracks. It finds the video
     * renderer's groups, turns each format into VideoProperties(height, width, bitrate) and sorts
     * by descending bitrate. For example, 800k, 2500k and 1200k come out as 2500k, 1200k, 800k.
     * The list is empty before tracks are mapped or when no video renderer exists.
     */
    val availableVideoProperties: List<VideoProperties> get() {
        val result: MutableList<VideoProperties> = ArrayList()
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo

        if (mappedTrackInfo != null) {
            val trackGroups = getTrackGroupArray(mappedTrackInfo, C.TRACK_TYPE_VIDEO)
            for (i in 0 until trackGroups.length) {
                val tracks = trackGroups[i]
                for (j in 0 until tracks.length) {
                    val track = tracks.getFormat(j)
                    result.add(VideoProperties(track.height, track.width, track.bitrate))
                    Loggi.d(TAG, "VideoProperties [$j]" + Format.toLogString(track))
                }
            }
        }

        return result.sortedByDescending { it.bitrate }
    }

    /**
     * Each text format of the text renderer becomes a Subtitle from its log string and language,
     * in group and track order. Entries that fail isValid are logged and dropped. The result is
     * empty when nothing is mapped yet.
     */
    fun getAvailableSubtitles(): List<Subtitle> {
        val result: MutableList<Subtitle> = ArrayList()
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo

        if (mappedTrackInfo != null) {
            val trackGroups = getTrackGroupArray(mappedTrackInfo, C.TRACK_TYPE_TEXT)
            for (i in 0 until trackGroups.length) {
                val tracks = trackGroups[i]
                for (j in 0 until tracks.length) {
                    val track = tracks.getFormat(j)
                    val subtitle = Subtitle(Format.toLogString(track), track.language)
                    if (subtitle.isValid()) {
                        result.add(subtitle)
                    } else {
                        Loggi.w(TAG, "Caption $subtitle is not valid")
                    }
                }
            }
        }

        return result
    }

    /**
     * Picks the groups of the first renderer whose type matches trackType. An empty
     * TrackGroupArray stands in when no renderer matches or no player exists, since the safe call
     * then yields null, which never equals a type.
     */
    private fun getTrackGroupArray(info: MappingTrackSelector.MappedTrackInfo, trackType: Int): TrackGroupArray {
        return (0 until info.rendererCount).firstNotNullOfOrNull {
            if (exoPlayer?.getRendererType(it) == trackType) {
                info.getTrackGroups(it)
            } else {
                null
            }
        }?: TrackGroupArray()
    }

    /**
     * The NULL state goes first, stopping the timer and releasing the player, while the old state
     * listener is still attached to hear it. Only after that are all listeners swapped to Empty.
     * If the state is already NULL with content type NULL, setState returns early and no
     * notification is sent.
     */
    fun release() {
        setState(State.NULL, ContentType.NULL)
        mVideoPlayerListener = PlayerCallbacks.Empty
        mOnMetadataChangeListener = OnMetadataChangeListener.Empty
        mOnStateChangedListener = OnStateChangedListener.Empty
        mOnVolumeChangedListener = OnVolumeChangedListener.Empty
        mOnBufferingChangedListener = OnBufferingChangedListener.Empty
        mOnFetchAvailableQualitiesListener = OnFetchAvailableQualitiesListener.Empty
        mOnSubtitlesAvailableListener = OnSubtitlesAvailableListener.Empty
        internalOnSubtitlesChangedListener = OnSubtitlesChangeListener.Empty
        mOnSubtitlesChangeListener = OnSubtitlesChangeListener.Empty
        mOnDurationChangeListener = OnDurationChangeListener.Empty
        mOnErrorListener = OnErrorListener.Empty
        mVideoResolutionChangedListener = OnVideoResolutionChangedListener.Empty
    }

    /**
     * Routes a requested state to its helper and then reports the resulting state. The content
     * type is stored before dispatch, so helpers such as setStartedState see the new value.
     * Exceptions from a helper or listener are logged and swallowed, which also skips the state
     * listener.
     */
    fun setState(state: State, contentType: ContentType) {
        Loggi.w("PLAYER_STATE", "player state is $state")

        // Duplicates are dropped only when both parts match. STARTED/MAIN twice returns here, but
        // STARTED/ADVERT after STARTED/MAIN re-runs setStartedState. ERROR is a plain class
        // compared by identity, so every new ERROR instance passes.
        if (playbackState == state && this.contentType == contentType) {
            return
        }

        this.contentType = contentType

        try {
            when (state) {
                State.NULL -> setNullState()
                State.PREPARING -> setPreparingState()
                State.PREPARED -> setPreparedState()
                State.STARTED -> setStartedState()
                State.PAUSED -> setPausedState()
                State.STOPPED -> setStopState()
                is State.ERROR -> {
                    playbackState = state
                    mVideoPlayerListener.onError(state.exception)
                }
            }

            // Reports playbackState, the state actually reached, which can differ from the one
            // requested. For example, setStartedState may divert into a deferred advert error and
            // leave ERROR.
            mOnStateChangedListener.onStateChanged(playbackState, contentType)

        } catch (e: Exception) {
            Loggi.e(TAG, e.message)
        }
    }

    /**
     * Stops and releases the player, then drops the reference, so the next prepareVideo must build
     * a new player.
     */
    private fun setNullState() {
        stopTimer()
        exoPlayer?.stop()
        exoPlayer?.release()
        exoPlayer = null
        playbackState = State.NULL
    }

    private fun setStartedState() {
        // An error raised during an advert was held back. The first start request afterwards
        // reports it and clears it instead of starting playback.
        if (errorWhenAdvert != null) {
            processError(errorWhenAdvert)
            errorWhenAdvert = null
            return
        }

        // Read before playbackState is overwritten, so the callback can tell a resume from PAUSED
        // apart from a fresh start.
        val isPausedState = playbackState == State.PAUSED
        // GEO_BLOCKED and RESTRICTION content loops. All other types play once, so STATE_ENDED can
        // later move them to STOPPED.
        if (contentType == ContentType.GEO_BLOCKED || contentType == ContentType.RESTRICTION) {
            exoPlayer?.setRepeatMode(Player.REPEAT_MODE_ALL)
        } else {
            exoPlayer?.setRepeatMode(Player.REPEAT_MODE_OFF)
        }
        // Sets playWhenReady to true, which starts or resumes playback. The timer then begins
        // pushing timestamps every second.
        exoPlayer?.playWhenReady = true
        playbackState = State.STARTED
        startTimer()

        if (isPausedState) {
            mVideoPlayerListener.onResume()
        } else {
            mVideoPlayerListener.onStarted()
        }
    }

    /**
     * The timer stops while loading. setMediaSource with resetPosition true starts the new source
     * from its default position. PREPARED is reached later through the player listener, which also
     * suppresses buffering reports while in this state.
     */
    private fun setPreparingState() {
        stopTimer()
        exoPlayer?.seekTo(-1L)
        exoPlayer?.setMediaSource(currentMediaSource, true)
        exoPlayer?.prepare()
        playbackState = State.PREPARING
        mVideoPlayerListener.onPreparing()
    }

    /**
     * Entered from the player listener when a preparing player reports STATE_READY. It only
     * records the state and calls onPrepared, leaving playWhenReady untouched.
     */
    private fun setPreparedState() {
        playbackState = State.PREPARED
        mVideoPlayerListener.onPrepared()
    }

    /**
     * Keeps the player prepared and its position intact. With the timer stopped, no timestamps are
     * sent while paused.
     */
    private fun setPausedState() {
        stopTimer()
        exoPlayer?.playWhenReady = false
        playbackState = State.PAUSED
        mVideoPlayerListener.onPause()
    }

    /**
     * Stops the player but keeps it allocated, so a later prepareVideo can reuse it unless a new
     * instance is requested.
     */
    private fun setStopState() {
        stopTimer()
        exoPlayer?.stop()
        playbackState = State.STOPPED
        mVideoPlayerListener.onStop()
    }

    /**
     * Returns the same flag as isBufferingActive, which the player listener maintains.
     */
    fun getBufferingSate(): Boolean {
        return isBuffering
    }


    /**
     * The order of steps matters. The initial bitrate goes to the quality rules, the user agent is
     * chosen, the player is rebuilt if absent or requested, an optional DRM manager and the media
     * source are built, and only then does PREPARING start. An unsupported stream type throws from
     * buildMediaSource before any state change, and that exception reaches the caller.
     */
    fun prepareVideo(
        context: Context,
        needNewPlayerInstance: Boolean,
        sourceInfo: SourceInfo,
        drmInfo: DrmInfo?,
        loadControlsProperties: LoadControlsProperties,
        contentType: ContentType
    ) {
        Loggi.d(TAG, "Start playing video from video data: [$sourceInfo]")
        qualityRules.setMaxBitrateForAutoQuality(sourceInfo.initialBitrate)

        // An empty external user agent falls back to one built by Util.getUserAgent from the app
        // name resource.
        val userAgent = if (mExternalUserAgent.isEmpty()) {
            Util.getUserAgent(context, context.getString(R.string.app_name))
        } else {
            mExternalUserAgent
        }

        // When no view is attached, recreateExoPlayer returns early and exoPlayer can still be
        // null here. PREPARING is then recorded, but no player acts on it.
        if (exoPlayer == null || needNewPlayerInstance) {
            recreateExoPlayer(loadControlsProperties)
        }

        val contentUri = Uri.parse(sourceInfo.videoUrl.complete)
        // The extension derived from videoType, when not empty, overrides URI-based type detection
        // in buildMediaSource.
        val keyExtension = StringUtils.convertVideoTypeToExtension(sourceInfo.videoType)
        // The manager is null without drmInfo or when the scheme is unsupported. buildMediaSource
        // uses it only for DASH.
        val drmSessionManager = drmInfo?.let {
            getDrmSessionManager(it, userAgent)
        }

        currentMediaSource = buildMediaSource(userAgent, contentUri, keyExtension, drmSessionManager)
        setState(State.PREPARING, contentType)
    }

    /**
     * Each call builds a fresh load control but reuses the renderers factory, track selector and
     * bandwidth meter. The old player is stopped and released before the new one replaces it.
     * Nothing changes when no view or view context is available.
     */
    private fun recreateExoPlayer(loadControlsProperties: LoadControlsProperties) {
        val nullablePlayerView = simpleExoPlayerView
        val context = nullablePlayerView?.context ?: return
        val loadControl = initLoadControl(loadControlsProperties)
        exoPlayer?.stop()
        exoPlayer?.release()

        exoPlayer = ExoPlayer.Builder(context, renderersFactory)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .setBandwidthMeter(bandwidthMeter)
            .build()

        // Inside this listener, the playbackState parameter shadows the outer field, so outer
        // state is reached through this@VideoPlayer.
        exoPlayer?.addListener(object : Player.Listener {
            // Pushes the current window's start time plus the playback position as soon as the
            // timeline changes, rather than waiting for the next timer tick.
            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                val window = Timeline.Window()
                timeline.getWindow(currentWindowIndex, window)
                val windowStartTimeMs = window.windowStartTimeMs
                val lastMetadataTimestamp = windowStartTimeMs + currentPosition
                sendCurrentTimestamp(lastMetadataTimestamp)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                Loggi.w("PLAYER_STATE", "player state ${this@VideoPlayer.playbackState}, playback state: $playbackState")

                // Buffering is reported only outside PREPARING, so initial loading is not shown as
                // buffering. Any other event clears a set flag once. BUFFERING while STARTED fires
                // true, a following READY fires false, and BUFFERING during PREPARING fires
                // nothing unless the flag was already set.
                if (playbackState == Player.STATE_BUFFERING && this@VideoPlayer.playbackState != State.PREPARING) {
                    isBuffering = true
                    mOnBufferingChangedListener.onBufferingChanged(isBuffering)
                } else if (isBuffering) {
                    isBuffering = false
                    mOnBufferingChangedListener.onBufferingChanged(isBuffering)
                }

                // Runs once per preparation, because the first call moves the state out of
                // PREPARING. The state is set first, so listeners called next already see
                // PREPARED.
                if (this@VideoPlayer.playbackState == State.PREPARING && playbackState == Player.STATE_READY) {
                    setState(State.PREPARED, this@VideoPlayer.contentType)
                    mOnDurationChangeListener.onDurationChange(duration)

                    // availableVideoProperties is rebuilt from track info on each read, so the
                    // emptiness check and the mapping each compute it.
                    val list = if (availableVideoProperties.isNotEmpty()) {
                        QualityUtils.qualityMapper(availableVideoProperties)
                    } else {
                        Quality.list
                    }

                    mOnFetchAvailableQualitiesListener.onFetchAvailableQualities(list)
                    val availableSubtitles = getAvailableSubtitles()
                    mOnSubtitlesAvailableListener.onSubtitlesAvailable(availableSubtitles)
                    // Receives true when at least one valid subtitle survived filtering.
                    mVideoPlayerListener.onSubtitlesReceived(availableSubtitles.isNotEmpty())
                    setUpSubtitles(availableSubtitles)
                }

                // With REPEAT_MODE_ALL the player does not reach STATE_ENDED, so looping
                // restricted or geo-blocked content does not reach STOPPED this way.
                if (playbackState == Player.STATE_ENDED) {
                    setState(State.STOPPED, this@VideoPlayer.contentType)
                }
            }

            // Advert errors are stored rather than reported, and a later one overwrites an earlier
            // one. setStartedState raises the stored error. Errors for every other content type go
            // straight to processError.
            override fun onPlayerError(error: PlaybackException) {
                if (this@VideoPlayer.contentType == ContentType.ADVERT) {
                    this@VideoPlayer.errorWhenAdvert = error
                } else {
                    this@VideoPlayer.processError(error)
                }
            }

            // Forwards width and height as the player reports them, with no rotation swap, unlike
            // getResolution.
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                mVideoResolutionChangedListener.onVideoResolutionChanged(videoSize.width, videoSize.height)
            }
        })

        // A new player does not start on its own after preparing. Entering STARTED sets
        // playWhenReady to true.
        exoPlayer?.playWhenReady = false
        // Attaches the player to the view. Subtitles ignore embedded font sizes and use a fixed
        // 16sp size.
        simpleExoPlayerView?.apply {
            player = exoPlayer
            subtitleView?.setApplyEmbeddedFontSizes(false)
            subtitleView?.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
    }

    /**
     * True until the first setUpSubtitles disables text output. Because the track selector is
     * shared, later preparations keep the user's subtitle choice instead of turning it off again.
     */
    private var isFirstInit = true
    /**
     * Receives the caps from the internal setters and the initial bitrate, and in selectQuality
     * maps a Quality to one of the available VideoProperties or to null.
     */
    private val qualityRules = QualityRules()
    /**
     * Holds the rotation order for selectNextSubtitle. setUpSubtitles refills it on each
     * preparation, and it is refilled again whenever the rotation runs out.
     */
    private val subtitlesQueue: Queue<Subtitle> = LinkedList()
    private var isBuffering = false
    /**
     * Remembers the enabled subtitle across preparations, so setUpSubtitles can switch it back on
     * when it is still offered.
     */
    private var selectedSubtitle: Subtitle? = null

    /**
     * Set only while an advert is playing. It is consumed and cleared by the next setStartedState.
     */
    private var errorWhenAdvert: PlaybackException? = null

    /**
     * FrameworkMediaDrm.newInstance throws UnsupportedDrmException when the device lacks the
     * scheme. That case is logged and yields null, so the source is built without DRM.
     */
    private fun getDrmSessionManager(drmInfo: DrmInfo, userAgent: String): DrmSessionManager? {
        val drmLicenseUrl = drmInfo.getDrmLicenseUrl()
        val keyRequestPropertiesArray = drmInfo.getDrmKeyRequestProperties()

        return try {
            val drmSchemeUuid = DrmUtils.getDrmUuid(drmInfo.getDrmScheme())
            buildDrmSessionManagerV18(drmSchemeUuid, drmLicenseUrl, keyRequestPropertiesArray, userAgent)
        } catch (e: UnsupportedDrmException) {
            Loggi.e("UnsupportedDrmException: ", e)
            null
        }
    }

    /**
     * License requests go through an HTTP source with the same user agent. Their traffic is
     * reported to the shared bandwidth meter.
     */
    private fun buildDrmSessionManagerV18(
        uuid: UUID,
        licenseUrl: String?,
        keyRequestPropertiesArray: Array<String>?,
        userAgent: String
    ): DrmSessionManager {

        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setTransferListener(bandwidthMeter)

        // Key request properties come as a flat array of alternating name and value. The loop runs
        // to size - 1 in steps of 2, so four entries give the pairs (0,1) and (2,3). With five
        // entries the same pairs are used and the unpaired last entry is skipped.
        val mediaDrmCallback = HttpMediaDrmCallback(licenseUrl, httpDataSourceFactory).apply {
            keyRequestPropertiesArray?.let { propertiesArray ->
                for (i in 0 until propertiesArray.size - 1 step 2) {
                    setKeyRequestProperty(propertiesArray[i], propertiesArray[i + 1])
                }
            }
        }

        // One FrameworkMediaDrm for the scheme UUID is created here, and the provider hands that
        // same instance to the session manager.
        val exoMediaDrmProvider = FrameworkMediaDrm.newInstance(uuid).run {
            ExoMediaDrm.AppManagedProvider(this)
        }

        return DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(
                uuid,
                exoMediaDrmProvider
            )
            .build(mediaDrmCallback)
    }

    /**
     * Uses the library's default switching durations but treats only 70% of the estimated
     * bandwidth as usable. For example, a 10 Mbps estimate lets adaptive selection pick tracks up
     * to about 7 Mbps.
     */
    private fun getAdaptiveTrackSelector(): AdaptiveTrackSelection.Factory {
        return AdaptiveTrackSelection.Factory(
        /* minDurationForQualityIncreaseMs= */ AdaptiveTrackSelection.DEFAULT_MIN_DURATION_FOR_QUALITY_INCREASE_MS,
        /* maxDurationForQualityDecreaseMs= */ AdaptiveTrackSelection.DEFAULT_MAX_DURATION_FOR_QUALITY_DECREASE_MS,
        /* minDurationToRetainAfterDiscardMs= */ AdaptiveTrackSelection.DEFAULT_MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS,
        /* bandwidthFraction= */ 0.7f,
        /* bufferedFractionToLiveEdge= */ 0.75f,
        Clock.DEFAULT)
    }

    /**
     * A stream that fell behind the live window is reloaded by re-entering PREPARING with the
     * current source. If the state is already PREPARING for the same content type, setState
     * returns early and nothing reloads. Any other error stops the timer, enters ERROR, which
     * calls the callbacks' onError, and then sends a PlayerError.
     */
    private fun processError(error: PlaybackException?) {
        if (error?.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            // Behind the live window: prepare the player again
            setState(State.PREPARING, contentType)
        } else {
            stopTimer()

            // A null error still produces an ERROR state, using a generic exception, and a
            // PlayerError with ERROR_CODE_UNSPECIFIED.
            val currentException: Exception = error ?: Exception("Unknown error")
            val errorState = State.ERROR(currentException)
            setState(errorState, contentType)

            // The message comes from the error's cause and is an empty string when there is no
            // cause or message.
            val playerError = PlayerError(
                code = error?.errorCode ?: PlaybackException.ERROR_CODE_UNSPECIFIED,
                message = error?.cause?.message.orEmpty()
            )

            mOnErrorListener.onError(playerError)
        }
    }

    /**
     * Disables the first text renderer that has track groups and clears its overrides, then
     * notifies both subtitle listeners and the callbacks with null. It returns false when tracks
     * are not mapped yet or no such renderer exists. The rotation queue is left untouched.
     */
    fun disableSubtitles(): Boolean {
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        if (mappedTrackInfo == null) {
            return false
        }

        for (i in 0 until mappedTrackInfo.rendererCount) {
            val trackGroups = mappedTrackInfo.getTrackGroups(i)
            if (trackGroups.isEmpty) {
                continue
            }

            if (exoPlayer?.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                trackSelector.setParameters(
                    trackSelector.buildUponParameters()
                        .setRendererDisabled(i, true)
                        .clearSelectionOverrides(i)
                        .build()
                )
                mOnSubtitlesChangeListener.onSubtitlesChange(false)
                internalOnSubtitlesChangedListener.onSubtitlesChange(false)
                mVideoPlayerListener.onSubtitlesChanged(null)
                selectedSubtitle = null
                return true
            }
        }

        return false
    }

    /**
     * Re-enables the first text renderer that has track groups and sets the preferred text
     * language to the subtitle's label. The selector then picks the text track by that preference
     * rather than by an exact track index. It returns false for null or invalid input, before
     * mapping, or without a text renderer.
     */
    fun enableSubtitles(subtitles: Subtitle?): Boolean {
        if (subtitles == null || !subtitles.isValid()) {
            return false
        }

        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        if (mappedTrackInfo == null) {
            return false
        }
        for (i in 0 until mappedTrackInfo.rendererCount) {
            val trackGroups = mappedTrackInfo.getTrackGroups(i)
            if (trackGroups.length == 0) {
                continue
            }

            if (exoPlayer?.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                trackSelector.setParameters(
                    trackSelector.buildUponParameters()
                        .setRendererDisabled(i, false)
                        .setPreferredTextLanguage(subtitles.label)
                        .clearSelectionOverrides(i)
                        .build()
                )
                mOnSubtitlesChangeListener.onSubtitlesChange(true)
                internalOnSubtitlesChangedListener.onSubtitlesChange(true)
                mVideoPlayerListener.onSubtitlesChanged(subtitles)
                selectedSubtitle = subtitles
                return true
            }
        }

        return false
    }

    /**
     * Select subtitle.
     * If all subtitles were selected, deselect subtitles.
     */
    fun selectNextSubtitle() {
        // Steps through the queue one subtitle at a time, and an empty queue refills and turns
        // subtitles off. With [en, ru] from setUpSubtitles, successive calls give en, ru, off, en,
        // and so on.
        val newSubtitle = subtitlesQueue.poll()
        if (newSubtitle != null) {
            enableSubtitles(newSubtitle)
        } else {
            subtitlesQueue.addAll(getAvailableSubtitles())
            disableSubtitles()
        }
    }

    /**
     * Differs from disableSubtitles in three ways: it disables every text renderer with groups,
     * fires no listeners, and clears isFirstInit even when no text renderer exists. Before tracks
     * are mapped it returns early and leaves the flag set.
     */
    private fun disableSubtitlesOnInit() {
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo ?: return

        for (i in 0 until mappedTrackInfo.rendererCount) {
            val trackGroups = mappedTrackInfo.getTrackGroups(i)
            if (trackGroups.isEmpty) {
                continue
            }

            if (exoPlayer?.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                trackSelector.setParameters(
                    trackSelector.buildUponParameters()
                        .setRendererDisabled(i, true)
                        .clearSelectionOverrides(i)
                        .build()
                )
                selectedSubtitle = null
            }
        }
        isFirstInit = false
    }

    /**
     * The queue is reset to the full list. If a subtitle was selected before, entries are polled
     * until an equal one (compared with ==) is found and re-enabled, which leaves the queue
     * positioned after it for selectNextSubtitle. If it is absent, the queue ends empty and the
     * next rotation step refills it and turns subtitles off.
     */
    private fun setUpSubtitles(availableSubtitles: List<Subtitle>) {
        if (isFirstInit) {
            disableSubtitlesOnInit()
        }

        subtitlesQueue.clear()
        subtitlesQueue.addAll(availableSubtitles)

        selectedSubtitle?.let {
            // Returns from setUpSubtitles itself, since let is inline. The queue is already empty
            // here, and selectedSubtitle keeps its old value.
            if (availableSubtitles.isEmpty()) {
                return
            }

            while (subtitlesQueue.isNotEmpty()) {
                if (it == subtitlesQueue.poll()) {
                    enableSubtitles(it)
                    break
                }
            }
        }
    }

    /**
     * The content type comes from the URI, or from a dotted override such as "m3u8" becoming
     * ".m3u8". HLS and other types ignore the DRM manager. Only DASH, built through
     * DefaultMediaSourceFactory, receives it. Any other type, such as SmoothStreaming, throws
     * IllegalStateException.
     */
    private fun buildMediaSource(
        userAgent: String,
        uri: Uri,
        overrideExtension: String?,
        drmSessionManager: DrmSessionManager?
    ): MediaSource {
        val type = if (TextUtils.isEmpty(overrideExtension)) {
            Util.inferContentType(uri)
        } else {
            Util.inferContentType(".$overrideExtension")
        }
        val dataSourceFactory = buildDataSourceFactory(userAgent, bandwidthMeter)
        val mediaItem = MediaItem.fromUri(uri)
        return when (type) {
            C.CONTENT_TYPE_HLS -> {
                HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            }
            C.CONTENT_TYPE_OTHER -> {
                ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            }
            C.CONTENT_TYPE_DASH -> {
                DefaultMediaSourceFactory(dataSourceFactory).apply {
                    if (drmSessionManager != null) {
                        setDrmSessionManagerProvider { drmSessionManager }
                    }
                }.createMediaSource(mediaItem)
            }
            else -> {
                throw IllegalStateException("Unsupported type: $type")
            }
        }
    }

    /**
     * Missing or invalid properties fall back to 4000 ms minimum buffer, 5000 ms maximum, 1500 ms
     * before playback starts and 3000 ms after a rebuffer. Only the custom branch makes time
     * thresholds win over byte-size limits.
     */
    private fun initLoadControl(loadControlsProperties: LoadControlsProperties): DefaultLoadControl {
        val loadControl = if (loadControlsProperties.hasNoProperties() || !loadControlsProperties.isValid()) {
            Loggi.w(TAG, "Create MINIMUM buffering time load control settings")
            DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                    4000,
                    5000,
                    1500,
                    3000
                )
                .build()
        } else {
            Loggi.w(TAG, "Create CUSTOM buffering time load control settings: $loadControlsProperties")

            DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                    loadControlsProperties.minBufferMs,
                    loadControlsProperties.maxBufferMs,
                    loadControlsProperties.bufferForPlaybackMs,
                    loadControlsProperties.bufferForPlaybackAfterRebufferMs
                )
                // Buffer durations take priority over the byte size thresholds
                .setPrioritizeTimeOverSizeThresholds(true)
                .build()
        }

        return loadControl
    }

    /**
     * DefaultDataSource serves local schemes such as file, asset and content itself and hands http
     * and https to the HTTP factory. Its Context comes from the SDK singleton rather than from a
     * caller.
     */
    private fun buildDataSourceFactory(
        userAgent: String,
        bandwidthMeter: DefaultBandwidthMeter
    ): DataSource.Factory {
        val context = ValvoroSDK.getInstance()!!

        val httpDataSourceFactory = buildHttpDataSourceFactory(userAgent, bandwidthMeter)
        return DefaultDataSource.Factory(context, httpDataSourceFactory)
            .setTransferListener(bandwidthMeter)
    }

    /**
     * The HTTP source uses the library's default connect and read timeouts, and each transfer
     * updates the shared bandwidth meter.
     */
    private fun buildHttpDataSourceFactory(
        userAgent: String,
        bandwidthMeter: DefaultBandwidthMeter
    ): HttpDataSource.Factory {
        return DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setTransferListener(bandwidthMeter)
            .setConnectTimeoutMs(DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS)
            .setReadTimeoutMs(DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS)
    }

    /**
     * The flag stops a second loop from starting. The loop runs on Main and pushes the window
     * start time plus the position about once a second. stopTimer's cancel takes effect at the
     * next suspension, normally the delay.
     */
    private fun startTimer() {
        if (!isTimerStarted) {
            isTimerStarted = true
            mTimer = launch {
                while (isActive) {
                    withContext(Dispatchers.Main) {
                        val currentWindowStartTimeMs =
                            exoPlayer?.currentTimeline?.getWindow(currentWindowIndex, Timeline.Window())?.windowStartTimeMs ?: 0L
                        val lastMetadataTimestamp = currentWindowStartTimeMs + currentPosition
                        sendCurrentTimestamp(lastMetadataTimestamp)
                    }

                    delay(1000L)
                }
            }
        }
    }

    /**
     * These setters only update the quality rules. The new caps reach the track selector the next
     * time selectQuality falls back to setAutoQuality.
     */
    internal fun setMaxResolution(height: Int, width: Int) {
        qualityRules.setMaxResolution(height, width)
    }

    internal fun setForceCappingBitrate(bitrate: Int?) {
        qualityRules.setForceCappingBitrate(bitrate)
    }

    internal fun setAestheteCappingBitrate(bitrate: Int?) {
        qualityRules.setAestheteCappingBitrate(bitrate)
    }

    internal fun setAutoCappingIsEnabled(isAutoCappingEnabled: Boolean) {
        qualityRules.setAutoCappingIsEnabled(isAutoCappingEnabled)
    }

    /**
     * Holds the volume saved by muteVolume, which restoreVolume brings back. It starts at full
     * volume, 1.0.
     */
    var beforeMuteVolume = 1.0f

    fun getVolume(): Float {
        return exoPlayer?.volume ?: 0f
    }

    /**
     * Exceptions from the player or listeners are logged and swallowed, so a failing listener can
     * stop the volume from being applied.
     */
    fun setVolume(volume: Float) {
        try {
            val oldVolume = exoPlayer?.volume
            // Listeners fire only when a player exists and the volume actually changes. onMute gets
            // true when the new volume is zero, onVolumeChanged when it is nonzero.
            if (oldVolume != null && volume != oldVolume) {
                mVideoPlayerListener.onMute(volume == 0f)
                mOnVolumeChangedListener.onVolumeChanged(volume != 0f)
            }
            exoPlayer?.volume = volume

        } catch (e: Exception) {
            Loggi.e(TAG, e.message)
        }
    }

    /**
     * Already muted means nothing to do. Without a player the read is null, not 0f, so it saves 1f
     * and calls setVolume, which then changes nothing.
     */
    fun muteVolume() {
        if (exoPlayer?.volume == 0f) {
            return
        }
        beforeMuteVolume = exoPlayer?.volume ?: 1f
        setVolume(0f)
    }

    /**
     * Acts only when the volume is exactly 0f. Without a player the read is null, so it returns.
     */
    fun restoreVolume() {
        if (exoPlayer?.volume != 0f) {
            return
        }
        setVolume(beforeMuteVolume)
    }

    /**
     * After seeking, PAUSED reports onPause. Every other state, including PREPARING and STOPPED,
     * reports onStarted.
     */
    fun seekTo(position: Long) {
        try {
            exoPlayer?.seekTo(position)

            if (currentState == State.PAUSED) {
                mVideoPlayerListener.onPause()
            } else {
                mVideoPlayerListener.onStarted()
            }
        } catch (e: Exception) {
            Loggi.e(TAG, e.message)
        }
    }

    /**
     * Same as the plain seek, but targets a position inside a given window.
     */
    fun seekTo(position: PlaybackPosition) {
        try {
            exoPlayer?.seekTo(position.windowIndex, position.positionMs)

            if (currentState == State.PAUSED) {
                mVideoPlayerListener.onPause()
            } else {
                mVideoPlayerListener.onStarted()
            }
        } catch (e: Exception) {
            Loggi.e(TAG, e.message)
        }
    }

    /**
     * When no matching format exists, including before tracks are mapped, the manual choice is
     * cleared and automatic selection applies the current caps. The method then returns false. On
     * a match, that format is pinned and it returns true.
     */
    fun selectQuality(quality: Quality): Boolean {
        val videoProps = qualityRules.select(quality, availableVideoProperties)

        if (videoProps == null) {
            selectedVideoProps = null
            setAutoQuality()
            return false
        }

        selectedVideoProps = videoProps
        setManualQuality()

        return true
    }

    /**
     * Does nothing when tracks are not mapped or no format has the selected bitrate.
     */
    private fun setManualQuality() {
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo ?: return

        val trackGroups = getTrackGroupArray(mappedTrackInfo, C.TRACK_TYPE_VIDEO)
        val requiredTrack = getTrackIndex(trackGroups) ?: return

        if (requiredTrack.isGroupFound && requiredTrack.isTrackFound) {
            Loggi.e(TAG, "Switched to = Bitrate: ${requiredTrack.bitrateKbs} Height: ${selectedVideoProps?.height} Width: ${selectedVideoProps?.width}")

            val selectionOverride = DefaultTrackSelector.SelectionOverride(requiredTrack.groupIndex, requiredTrack.trackIndex)

            val parameters: DefaultTrackSelector.Parameters.Builder = trackSelector
                .buildUponParameters()
                .setSelectionOverride(requiredTrack.groupIndex, trackGroups, selectionOverride)
            trackSelector.setParameters(parameters)
        }
    }

    /**
     * Clears overrides on every renderer, then caps adaptive selection by the rules' maximum size
     * and bitrate. For example, caps of 1280x720 and 2,000,000 limit choices to tracks within
     * both.
     */
    private fun setAutoQuality() {
        val parameters = trackSelector.buildUponParameters()
        parameters.clearSelectionOverrides()

        val maxResolution = qualityRules.getMaxResolution()
        parameters.setMaxVideoSize(
            maxResolution.getWidth(),
            maxResolution.getHeight())

        val maxBitrate = qualityRules.getMaxBitrate()
        parameters.setMaxVideoBitrate(maxBitrate)

        trackSelector.setParameters(parameters)
    }

    fun setInternalOnSubtitlesChangedListener(listener: OnSubtitlesChangeListener?) {
        internalOnSubtitlesChangedListener = listener ?: OnSubtitlesChangeListener.Empty
    }

    /**
     * Searches only the first group of the video renderer and matches by exact bitrate. A selected
     * bitrate of 1,500,000 in a group of [800k, 1.5M, 3M] yields TrackIndex built from 0, index 1
     * and that bitrate. It returns null with nothing selected or no match.
     */
    private fun getTrackIndex(rendererTrackGroups: TrackGroupArray): TrackIndex? {
        if (selectedVideoProps == null) {
            return null
        }

        val trackGroup = rendererTrackGroups.get(0)

        for (groupIndex in 0 until trackGroup.length) {
            val trackFormat = trackGroup.getFormat(groupIndex)

            if (selectedVideoProps?.bitrate == trackFormat.bitrate) {
                return TrackIndex(0, groupIndex, trackFormat.bitrate)
            }
        }

        return null
    }

    /**
     * Swaps the dimensions for 90 and 270 degree rotation, so 1920x1080 at 90 degrees reads as
     * 1080x1920. It returns 0x0 when no video format is known.
     */
    fun getResolution(): Resolution {
        val videoFormat = exoPlayer?.videoFormat
        var width = 0
        var height = 0

        if (videoFormat != null) {
            width = videoFormat.width
            height = videoFormat.height
            val rotationDegrees = videoFormat.rotationDegrees

            if (rotationDegrees == 90 || rotationDegrees == 270) {
                width = videoFormat.height
                height = videoFormat.width
            }
        }

        return Resolution(width, height)
    }

    fun isBufferingActive(): Boolean {
        return isBuffering
    }

    /**
     * Called from the timer loop and from timeline changes. It sends the same timestamp to the
     * metadata listener and the callbacks.
     */
    internal fun sendCurrentTimestamp(timestamp: Long) {
        mOnMetadataChangeListener.onMetadataChanged(timestamp)
        mVideoPlayerListener.onTimeLineChanged(timestamp)
    }

    /**
     * Safe to call repeatedly, because the flag makes the cancel run once per started loop.
     */
    private fun stopTimer() {
        if (isTimerStarted) {
            isTimerStarted = false
            mTimer?.cancel()
        }
    }

    /**
     * Returns 0 when no player exists or the player throws, which is logged.
     */
    val currentPosition: Long
        get() {
            exoPlayer?.let {
                try {
                    return it.currentPosition
                } catch (e: Exception) {
                    Loggi.e(TAG, e.message)
                }
            }

            return 0
        }

    /**
     * Returns the current media item index, or 0 when no player exists or the read throws.
     */
    val currentWindowIndex: Int
        get() {
            exoPlayer?.let {
                try {
                    return it.currentMediaItemIndex
                } catch (e: Exception) {
                    Loggi.e(TAG, e.message)
                }
            }

            return 0
        }

    /**
     * Chooses the repeat mode in setStartedState and whether player errors are deferred, which
     * happens for ADVERT. setState compares it together with State to drop duplicates.
     */
    sealed class ContentType {
        object NULL : ContentType()
        object MAIN : ContentType()
        object ADVERT : ContentType()
        object RESTRICTION : ContentType()
        object GEO_BLOCKED : ContentType()
    }

    data class Resolution(val width: Int, val height: Int)

    /**
     * Object members compare by identity as singletons. ERROR carries the exception that was
     * passed to the callbacks' onError.
     */
    sealed class State {
        object NULL : State()
        object PREPARING : State()
        object PREPARED : State()
        object STARTED : State()
        object PAUSED : State()
        object STOPPED : State()
        class ERROR(val exception: Exception) : State()
    }

    interface OnMetadataChangeListener {
        fun onMetadataChanged(timestamp: Long)

        object Empty : OnMetadataChangeListener {
            override fun onMetadataChanged(timestamp: Long) {
            }
        }
    }

    enum class ErrorCode {
        ADVERT,
        MAIN_VIDEO,
        NETWORK,
        LIVE_STREAM,
        REMOTE_CONFIG
    }

    /**
     * Receives the state actually reached after each setState that was not dropped as a duplicate.
     */
    fun interface OnStateChangedListener {
        fun onStateChanged(state: State, contentType: ContentType)

        object Empty : OnStateChangedListener {
            override fun onStateChanged(state: State, contentType: ContentType) {
            }
        }
    }

    /**
     * enabled is true when the new volume is nonzero.
     */
    fun interface OnVolumeChangedListener {
        fun onVolumeChanged(enabled: Boolean)

        object Empty : OnVolumeChangedListener {
            override fun onVolumeChanged(enabled: Boolean) {
            }
        }
    }

    /**
     * started is true when buffering begins outside PREPARING, and false when a later player event
     * ends it.
     */
    fun interface OnBufferingChangedListener {
        fun onBufferingChanged(started: Boolean)

        object Empty : OnBufferingChangedListener {
            override fun onBufferingChanged(started: Boolean) {
            }
        }
    }

    fun interface OnDurationChangeListener {
        fun onDurationChange(duration: Long)

        object Empty : OnDurationChangeListener {
            override fun onDurationChange(duration: Long) {
            }
        }
    }

    /**
     * Called from processError for every error except falling behind the live window.
     */
    fun interface OnErrorListener {
        fun onError(playerError: PlayerError?)

        object Empty : OnErrorListener {
            override fun onError(playerError: PlayerError?) {
            }
        }
    }

    fun interface OnQualityChangeListener {
        fun onQualityChange(quality: Quality?)

        object Empty : OnQualityChangeListener {
            override fun onQualityChange(quality: Quality?) {
            }
        }
    }

    /**
     * The list may be the fixed Quality.list fallback when no video formats were mapped.
     */
    fun interface OnFetchAvailableQualitiesListener {
        fun onFetchAvailableQualities(qualities: List<Quality>?)

        object Empty : OnFetchAvailableQualitiesListener {
            override fun onFetchAvailableQualities(qualities: List<Quality>?) {
            }
        }
    }

    /**
     * enabled reflects whether enableSubtitles or disableSubtitles just succeeded.
     * disableSubtitlesOnInit does not fire it.
     */
    fun interface OnSubtitlesChangeListener {
        fun onSubtitlesChange(enabled: Boolean)

        object Empty : OnSubtitlesChangeListener {
            override fun onSubtitlesChange(enabled: Boolean) {
            }
        }
    }

    /**
     * Receives only the subtitles that passed isValid, once per preparation.
     */
    fun interface OnSubtitlesAvailableListener {
        fun onSubtitlesAvailable(subtitles: List<Subtitle>)

        object Empty : OnSubtitlesAvailableListener {
            override fun onSubtitlesAvailable(subtitles: List<Subtitle>) {
            }
        }
    }

    /**
     * Fed from ExoPlayer's video size changes without any rotation swap.
     */
    fun interface OnVideoResolutionChangedListener {

        fun onVideoResolutionChanged(width: Int, height: Int)

        object Empty : OnVideoResolutionChangedListener {
            override fun onVideoResolutionChanged(width: Int, height: Int) {
            }
        }
    }

    companion object {
        /**
         * Log tag for this class's messages. State transitions are logged under their own separate
         * tag.
         */
        private const val TAG: String = "VideoPlayer"
    }
}
