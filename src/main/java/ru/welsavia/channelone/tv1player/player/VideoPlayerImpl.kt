package ru.welsavia.channelone.tv1player.player

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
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
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoSize

import java.util.LinkedList
import java.util.Queue
import java.util.UUID

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.entities.DrmInfo
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.entities.TrackIndex
import ru.welsavia.channelone.tv1player.entities.VideoProperties
import ru.welsavia.channelone.tv1player.p2p.TeleportInstanceHolder
import ru.welsavia.channelone.tv1player.p2p.model.ValvoroTeleportConfiguration
import ru.welsavia.channelone.tv1player.player.model.LoadControlsProperties
import ru.welsavia.channelone.tv1player.player.model.MainStream
import ru.welsavia.channelone.tv1player.player.model.SourceInfo
import ru.welsavia.channelone.tv1player.player.model.Stream
import ru.welsavia.channelone.tv1player.ui.VideoPlayer
import ru.welsavia.channelone.tv1player.util.DrmUtils
import ru.welsavia.channelone.tv1player.util.DurationStateBus
import ru.welsavia.channelone.tv1player.util.Logger
import ru.welsavia.channelone.tv1player.util.MetadataStateBus
import ru.welsavia.channelone.tv1player.util.PlaybackPosition
import ru.welsavia.channelone.tv1player.util.PlayerBufferingStateBus
import ru.welsavia.channelone.tv1player.util.PlayerErrorStateBus
import ru.welsavia.channelone.tv1player.util.PlayerQualityStateBus
import ru.welsavia.channelone.tv1player.util.PlayerStateBus
import ru.welsavia.channelone.tv1player.util.PlayerSubtitleStateBus
import ru.welsavia.channelone.tv1player.util.QualityUtils
import ru.welsavia.channelone.tv1player.util.ResolutionStateBus
import ru.welsavia.channelone.tv1player.util.StringUtils
import ru.welsavia.channelone.tv1player.util.TimeUtils
import ru.welsavia.channelone.tv1player.util.VolumeStateBus

/**
 * Also acts as its own CoroutineScope on the main dispatcher, tied to a job that release cancels.
 */
class VideoPlayerImpl(
    context: Context,
    private val logger: Logger
) : VideoPlayer, CoroutineScope {

    /**
     * Kept so that prepareVideo can be repeated later with the same buffer settings.
     */
    private var loadControlsProperties: LoadControlsProperties? = null
    private var exoPlayer: ExoPlayer? = null
    /**
     * A SupervisorJob, so a failing child coroutine does not cancel its siblings; only release
     * cancels it.
     */
    private val job: CompletableJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * One meter shared by the player, the media data sources and the DRM license requests, so its
     * estimate covers all of their traffic.
     */
    private val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()

    /**
     * Built once with the adaptive factory below; its parameters (overrides, caps, tunneling,
     * disabled renderers) persist across player recreations.
     */
    private val trackSelector = DefaultTrackSelector(context, getAdaptiveTrackSelector())

    /**
     * Read only when renderersFactory is built during construction, so changing it afterwards does
     * not reach the factory.
     */
    private var extensionRendererMode = 0

    private val renderersFactory = DefaultRenderersFactory(context)
        .setExtensionRendererMode(extensionRendererMode)

    /**
     * Set and cleared by onPlaybackStateChanged; exposed through bufferingSate and
     * isBufferingActive.
     */
    private var isBuffering = false
    /**
     * Assigned in prepareVideo before setState runs; setPreparingState reads it, and an access
     * before the first assignment throws, which setState catches and logs.
     */
    private lateinit var currentMediaSource: MediaSource
    /**
     * Set by selectQuality; getTrackIndex matches tracks against its bitrate, and null means
     * automatic quality.
     */
    private var selectedVideoProps: VideoProperties? = null
    /**
     * Remembered so setUpSubtitles can restore it after a new PREPARED state and
     * onIsPlayingChanged can announce it again.
     */
    private var selectedSubtitle: Subtitle? = null
    /**
     * sourceInfo and drmInfo are stored so the tunneling retry in onPlayerError can call
     * prepareVideo again with the same input.
     */
    private var sourceInfo: SourceInfo? = null
    private var drmInfo: DrmInfo? = null
    /**
     * Every read goes through fullCopy, and only setState writes it because the setter is private.
     */
    override var contentType: VideoPlayer.ContentType = VideoPlayer.ContentType.NULL()
        get() = field.fullCopy()
        private set
    /**
     * Stays true until disableSubtitlesOnInit runs with mapped track info, so subtitles are
     * switched off only on the first successful preparation.
     */
    private var isFirstInit = true

    /**
     * Stored by prepareVideo; the listener's retry uses the view context it captured rather than
     * this field.
     */
    private var context: Context? = null

    /**
     * Reapplied on every parameters build in this class; onPlayerError sets it to false after the
     * first ExoPlaybackException, so the fallback happens at most once.
     */
    private var mIsTunnelingEnabled = false
    private var simpleExoPlayerView: StyledPlayerView? = null
    /**
     * connectionTimeout and readTimeout apply to DRM license requests and are passed again on the
     * tunneling retry; media HTTP requests use fixed timeouts instead.
     */
    private var connectionTimeout: Int? = null
    private var readTimeout: Int? = null

    /**
     * Stored for the tunneling retry; buildDataSourceFactory uses it to choose the data source.
     */
    private var valvoroTeleportConfiguration: ValvoroTeleportConfiguration? = null

    /**
     * Cycle order for selectNextSubtitle, refilled by setUpSubtitles and whenever the queue runs
     * dry.
     */
    private val subtitlesQueue: Queue<Subtitle> = LinkedList()
    /**
     * Absolute epoch time in ms for a DVR seek waiting for a timeline with a known window start;
     * null means nothing is pending.
     */
    private var dvrSeekTimestamp: Long? = null

    /**
     * Holds the resolution and bitrate caps and picks the track for a requested Quality.
     */
    private val qualityRules = QualityRules()
    /**
     * Empty means prepareVideo builds a user agent from the app name instead.
     */
    private var mExternalUserAgent: String = ""
    /**
     * An error raised while ADVERT content plays is parked here and only processed the next time
     * the STARTED state is set.
     */
    private var errorWhenAdvert: PlaybackException? = null
    /**
     * Volume to return to after muteVolume; 1.0 until a mute records a real value.
     */
    var beforeMuteVolume = 1.0f

    override fun setUserAgent(externalUserAgent: String) {
        mExternalUserAgent = externalUserAgent
    }

    override fun setTunnelingEnabled(isTunnelingEnabled: Boolean) {
        mIsTunnelingEnabled = isTunnelingEnabled
    }

    /**
     * Reads the wall-clock time of the current window; with no player or timeline it falls back to
     * the system clock, and the catch covers getWindow on an index outside the timeline.
     */
    override val currentTimestamp: Long
        get() {
            return try {
                exoPlayer?.currentTimeline?.getWindow(currentWindowIndex, Timeline.Window())?.currentUnixTimeMs ?: System.currentTimeMillis()
            } catch (e: Exception) {
                System.currentTimeMillis()
            }
        }

    override val bufferedPosition: Long
        get() {
            return exoPlayer?.bufferedPosition ?: 0
        }

    override val totalBufferedDuration: Long
        get() {
            return exoPlayer?.totalBufferedDuration ?: 0
        }

    override val bitrate: Int
        get() {
            return exoPlayer?.videoFormat?.bitrate ?: 0
        }

    /**
     * Reports the selector's maximum video bitrate cap as written by setAutoQuality, not a
     * measured throughput; without a cap this is the selector's default limit.
     */
    override val bandwidth: Long
        get() {
            return trackSelector.parameters.maxVideoBitrate.toLong()
        }

    override val duration: Long
        get() {
            return exoPlayer?.duration ?: 0
        }

    /**
     * Must be set before prepareVideo, because recreateExoPlayer only builds a player when this
     * view and its context exist.
     */
    override fun setDisplay(holder: StyledPlayerView?) {
        this.simpleExoPlayerView = holder
    }

    override val currentState: VideoPlayer.State
        get() = contentType.state


    /**
     * Setting a content type equal to the current one, with the same state, is a no-op, so
     * listeners get no duplicate posts; the new value is stored before the state action runs, so
     * handlers and currentState already see it.
     */
    override fun setState(contentType: VideoPlayer.ContentType) {

        if (this.contentType.state != contentType.state || this.contentType != contentType) {

            logger.w(
                PLAYER_STATE_TAG,
                "state: before ${this@VideoPlayerImpl.contentType::class.simpleName}:${this@VideoPlayerImpl.contentType.state::class.simpleName}, " +
                    "after: ${contentType::class.simpleName}:${contentType.state::class.simpleName}"
            )
            this.contentType = contentType

            // Each change into PREPARED or STARTED republishes the quality list, falling back to
            // Quality.list while no video tracks are mapped.
            if (currentState == VideoPlayer.State.PREPARED ||
                currentState == VideoPlayer.State.STARTED
            ) {
                val qualities = if (availableVideoProperties.isNotEmpty()) {
                    QualityUtils.qualityMapper(availableVideoProperties)
                } else {
                    Quality.list
                }
                PlayerQualityStateBus.postPlayerQualityState(
                    PlayerQualityState.AvailableQualitiesChanged(qualities)
                )
            }

            // An exception from a state action is logged and the PlayerStateChanged post below is
            // skipped, while the new content type stays stored.
            try {
                val updatedState = contentType.state
                when (updatedState) {
                    VideoPlayer.State.PREPARING -> {
                        setPreparingState()
                    }
                    VideoPlayer.State.PREPARED -> {
                    }
                    VideoPlayer.State.STARTED -> {
                        setStartedState()
                    }
                    VideoPlayer.State.PAUSED -> {
                        setPausedState()
                    }
                    VideoPlayer.State.STOPPED -> {
                        setStopState()
                    }
                    is VideoPlayer.State.ERROR -> {
                        val exception = contentType.state as VideoPlayer.State.ERROR
                        PlayerErrorStateBus.postPlayerErrorState(
                            PlayerErrorState.Error(exception.exception)
                        )
                    }
                    // Releasing sets exoPlayer to null, so the next prepareVideo builds a fresh
                    // player.
                    VideoPlayer.State.NULL -> {
                        releasePlayer()
                    }
                    VideoPlayer.State.ENDED -> {
                    }
                }
                // Posted after the state action, carrying the content type passed in.
                PlayerStateBus.postPlayerState(PlayerState.PlayerStateChanged(contentType))
            } catch (e: Exception) {
                logger.e(TAG, e.message)
            }
        }
    }

    /**
     * Stop before release, then drop the reference so later calls through exoPlayer do nothing and
     * prepareVideo rebuilds.
     */
    private fun releasePlayer() {
        exoPlayer?.stop()
        exoPlayer?.release()
        exoPlayer = null
    }

    /**
     * A parked advert error is handled first: processError moves to PREPARING or ERROR through
     * setState, and the early return keeps playback from starting.
     */
    private fun setStartedState() {
        errorWhenAdvert?.let {
            processError(it)
            errorWhenAdvert = null
            return
        }
        // Blocked and restricted content loops its media; anything else plays once.
        if (contentType is VideoPlayer.ContentType.GEO_BLOCKED || contentType is VideoPlayer.ContentType.RESTRICTION) {
            exoPlayer?.repeatMode = Player.REPEAT_MODE_ALL
        } else {
            exoPlayer?.repeatMode = Player.REPEAT_MODE_OFF
        }
        exoPlayer?.playWhenReady = true
    }

    /**
     * Replaces the media source with a position reset and starts loading; the listener moves
     * PREPARING to PREPARED once the player reports STATE_READY.
     */
    private fun setPreparingState() {
        exoPlayer?.seekTo(-1L)
        exoPlayer?.setMediaSource(currentMediaSource, true)
        exoPlayer?.prepare()
    }

    private fun setPausedState() {
        exoPlayer?.playWhenReady = false
    }

    /**
     * Stop keeps the player instance, so a later PREPARING can load a source again without
     * recreating it.
     */
    private fun setStopState() {
        exoPlayer?.stop()
    }

    override val bufferingSate: Boolean
        get() = isBuffering

    override val selectedVideoProperties: VideoProperties?
        get() {
            return selectedVideoProps
        }

    /**
     * Built fresh on every read from the video renderer's mapped tracks, one entry per track
     * format, sorted by bitrate descending (for example 3000000, 1500000, 800000); empty before
     * tracks are mapped.
     */
    override val availableVideoProperties: List<VideoProperties>
        get() {
            val videoProperties: MutableList<VideoProperties> = ArrayList()
            val mappedTrackInfo = trackSelector.currentMappedTrackInfo
            if (mappedTrackInfo != null) {
                val rendererTrackGroups =
                    getTrackGroupArray(mappedTrackInfo, C.TRACK_TYPE_VIDEO)
                for (groupIndex in 0 until rendererTrackGroups.length) {
                    val trackGroup = rendererTrackGroups[groupIndex]
                    for (trackIndex in 0 until trackGroup.length) {
                        val format = trackGroup.getFormat(trackIndex)
                        val properties =
                            VideoProperties(format.height, format.width, format.bitrate)
                        videoProperties.add(properties)
                        logger.d(
                            TAG,
                            "VideoProperties [$trackIndex]" + Format.toLogString(format)
                        )
                    }
                }
            }

            return videoProperties.sortedByDescending { it.bitrate }
        }

    /**
     * One entry per text track format, using Format.toLogString as the label and the format
     * language; entries whose isValid is false are logged and skipped, and the list is empty
     * before tracks are mapped.
     */
    override val availableSubtitles: List<Subtitle>
        get() {
            val subtitles: MutableList<Subtitle> = ArrayList()
            val mappedTrackInfo = trackSelector.currentMappedTrackInfo
            if (mappedTrackInfo != null) {
                val rendererTrackGroups = getTrackGroupArray(mappedTrackInfo, C.TRACK_TYPE_TEXT)
                for (groupIndex in 0 until rendererTrackGroups.length) {
                    val trackGroup = rendererTrackGroups[groupIndex]
                    for (trackIndex in 0 until trackGroup.length) {
                        val format = trackGroup.getFormat(trackIndex)
                        val subtitle = Subtitle(Format.toLogString(format), format.language)
                        if (subtitle.isValid) {
                            subtitles.add(subtitle)
                        } else logger.w(TAG, "Caption $subtitle is not valid")
                    }
                }
            }
            return subtitles
        }

    /**
     * Returns the track groups of the first renderer whose type matches; an empty array when none
     * matches or there is no player, so callers' loops simply do nothing.
     */
    private fun getTrackGroupArray(
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        trackType: Int
    ): TrackGroupArray {
        val rendererCount = mappedTrackInfo.rendererCount
        for (rendererIndex in 0 until rendererCount) {
            if (exoPlayer?.getRendererType(rendererIndex) == trackType) {
                return mappedTrackInfo.getTrackGroups(rendererIndex)
            }
        }
        return TrackGroupArray()
    }

    /**
     * Cancels the scope, releases the player through the NULL state, resets every state bus to
     * Empty and then releases the shared teleport instance.
     */
    override fun release() {
        job.cancel()
        setState(VideoPlayer.ContentType.NULL())
        PlayerStateBus.postPlayerState(PlayerState.Empty)
        VolumeStateBus.postVolumeState(VolumeState.Empty)
        PlayerBufferingStateBus.postPlayerBufferingState(PlayerBufferingState.Empty)
        PlayerQualityStateBus.postPlayerQualityState(PlayerQualityState.Empty)
        PlayerSubtitleStateBus.postPlayerSubtitleState(PlayerSubtitleState.Empty)
        DurationStateBus.postDurationState(DurationState.Empty)
        PlayerStateBus.postPlayerState(PlayerState.Empty)

        TeleportInstanceHolder.release()
    }

    /**
     * Seek failures are logged rather than thrown to callers.
     */
    override fun seekTo(position: Long) {
        try {
            exoPlayer?.seekTo(position)
        } catch (e: Exception) {
            logger.e(TAG, e.message)
        }
    }

    override fun seekTo(position: PlaybackPosition) {
        try {
            exoPlayer?.seekTo(position.windowIndex, position.positionMs)
        } catch (e: Exception) {
            logger.e(TAG, e.message)
        }
    }

    /**
     * Stores the target and tries at once; when the timeline is not ready yet, onTimelineChanged
     * retries while the target is still pending.
     */
    override fun seekToDvr(position: Long) {
        dvrSeekTimestamp = position
        tryDvrSeek()
    }

    /**
     * Reads 0 when no player exists.
     */
    override var volume: Float
        get() {
            return exoPlayer?.volume ?: 0f
        }
        set(volume) {
            try {
                val prevVolume = exoPlayer?.volume

                // A VolumeChanged event is posted only when a player exists and the value actually
                // changes, with sound true for any volume above 0.
                if (prevVolume != null && volume != prevVolume) {
                    val sound = (volume > 0)
                    VolumeStateBus.postVolumeState(VolumeState.VolumeChanged(sound))
                }

                if (exoPlayer != null) {
                    exoPlayer?.volume = volume
                }
            } catch (e: Exception) {
                logger.e(TAG, e.message)
            }
        }

    /**
     * Does nothing when already muted, so a second mute cannot overwrite the saved volume with 0.
     */
    override fun muteVolume() {
        if (exoPlayer?.volume == 0f) {
            return
        }
        beforeMuteVolume = exoPlayer?.volume ?: 1f
        volume = 0f
    }

    /**
     * Acts only while the volume is exactly 0; with no player the comparison is also true for
     * not-zero, so it returns early.
     */
    override fun restoreVolume() {
        if (exoPlayer?.volume != 0f) {
            return
        }
        volume = beforeMuteVolume
    }

    /**
     * When qualityRules finds no match, the manual choice is cleared, automatic selection with
     * caps is applied and false is returned; otherwise the matching track is pinned and true is
     * returned.
     */
    override fun selectQuality(quality: Quality): Boolean {
        val videoProperties = qualityRules.select(quality, availableVideoProperties)
        return if (videoProperties == null) {
            selectedVideoProps = null
            setAutoQuality()
            false
        } else {
            selectedVideoProps = videoProperties
            setManualQuality()
            true
        }
    }

    override fun isBufferingActive(): Boolean {
        return isBuffering
    }

    /**
     * Pins the video track whose bitrate equals selectedVideoProps through a selection override,
     * which stops adaptive switching until setAutoQuality clears the overrides; nothing changes
     * when no matching track is found.
     */
    private fun setManualQuality() {
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        if (mappedTrackInfo != null) {
            val rendererTrackGroups =
                getTrackGroupArray(
                    mappedTrackInfo,
                    C.TRACK_TYPE_VIDEO
                )
            val trackIndex = getTrackIndex(rendererTrackGroups)
            if (trackIndex != null && trackIndex.isGroupFound() && trackIndex.isTrackFound()) {
                logger.e(
                    TAG,
                    "Switched to = " +
                        "Bitrate: ${trackIndex.bitrateKbs} " +
                        "Height: ${selectedVideoProps?.height} " +
                        "Width: ${selectedVideoProps?.width}"
                )
                val selectionOverride =
                    DefaultTrackSelector.SelectionOverride(trackIndex.groupIndex, trackIndex.trackIndex)
                val parameters = trackSelector.buildUponParameters()
                    .setSelectionOverride(
                        trackIndex.groupIndex,
                        rendererTrackGroups,
                        selectionOverride
                    )
                    .setTunnelingEnabled(mIsTunnelingEnabled)
                    .build()
                trackSelector.parameters = parameters
            }
        }
    }

    /**
     * Clears all selection overrides and lets adaptive selection run within the resolution and
     * bitrate caps held by qualityRules.
     */
    private fun setAutoQuality() {
        val parameters = trackSelector.buildUponParameters()
            .clearSelectionOverrides()
            .setTunnelingEnabled(mIsTunnelingEnabled)
            .setMaxVideoSize(qualityRules.getMaxResolution().width, qualityRules.getMaxResolution().height)
            .setMaxVideoBitrate(qualityRules.getMaxBitrate())
            .build()
        trackSelector.parameters = parameters
    }

    /**
     * Searches only the first track group and returns the first track with an exactly equal
     * bitrate; for a selected bitrate of 1500000 and tracks of 800000 and 1500000 it returns
     * TrackIndex(0, 1, 1500000).
     */
    private fun getTrackIndex(rendererTrackGroups: TrackGroupArray): TrackIndex? {
        if (selectedVideoProps == null) return null
        val trackGroup = rendererTrackGroups[0]
        for (trackIndex in 0 until trackGroup.length) {
            val format = trackGroup.getFormat(trackIndex)
            if (selectedVideoProps != null && selectedVideoProps?.bitrate == format.bitrate) {
                return TrackIndex(0, trackIndex, format.bitrate)
            }
        }
        return null
    }

    /**
     * Width and height come from the playing video format, swapped for rotated video: a 1920x1080
     * format with rotation 90 reports 1080x1920; 0x0 without a format.
     */
    override val resolution: Resolution
        get() {
            val format = exoPlayer?.videoFormat
            var width = 0
            var height = 0
            format?.let {
                width = format.width
                height = format.height

                val rotationDegrees = format.rotationDegrees
                if (rotationDegrees == 90 || rotationDegrees == 270) {
                    width = format.height
                    height = format.width
                }
            }

            return Resolution(width, height)
        }

    /**
     * Stores every argument first, because the listener's tunneling retry reads these fields;
     * setState comes last so the PREPARING handler sees the new media source.
     */
    override fun prepareVideo(
        context: Context,
        needNewPlayerInstance: Boolean,
        sourceInfo: SourceInfo,
        drmInfo: DrmInfo?,
        loadControlsProperties: LoadControlsProperties,
        contentType: VideoPlayer.ContentType,
        connectionTimeout: Int,
        readTimeout: Int,
        valvoroTeleportConfiguration: ValvoroTeleportConfiguration?,
        dvrSeekTimestamp: Long?
    ) {
        this.context = context
        this.sourceInfo = sourceInfo
        this.drmInfo = drmInfo
        this.loadControlsProperties = loadControlsProperties
        this.connectionTimeout = connectionTimeout
        this.readTimeout = readTimeout
        this.valvoroTeleportConfiguration = valvoroTeleportConfiguration
        this.dvrSeekTimestamp = dvrSeekTimestamp

        logger.d(TAG, "Start playing video from video data: [$sourceInfo]")

        // The source's initial bitrate becomes the cap for automatic quality.
        qualityRules.setMaxBitrateForAutoQuality(sourceInfo.initialBitrate)

        var userAgent = mExternalUserAgent
        if (userAgent.isEmpty()) {
            userAgent = Util.getUserAgent(context, context.getString(R.string.app_name))
        }

        // An existing player is reused unless the caller asks for a new one.
        if (exoPlayer == null || needNewPlayerInstance) {
            recreateExoPlayer(loadControlsProperties)
        }

        val fileExtension = StringUtils.convertVideoTypeToExtension(sourceInfo.videoType)

        // The DRM session manager is built from the source's DRM info but is only attached when
        // the stream turns out to be DASH.
        val drmSessionManager = if (drmInfo != null) {
            getDrmSessionManager(drmInfo, userAgent, connectionTimeout, readTimeout)
        } else {
            null
        }
        currentMediaSource = buildMediaSource(
            context,
            userAgent,
            sourceInfo.stream,
            valvoroTeleportConfiguration,
            fileExtension,
            drmSessionManager
        )
        setState(contentType)
    }

    /**
     * Does nothing unless a view with a context is set; otherwise it releases the old player,
     * builds a new one on the shared selector, meter and renderers, and attaches the listener that
     * drives the state machine.
     */
    private fun recreateExoPlayer(loadControlsProperties: LoadControlsProperties) {
        simpleExoPlayerView?.let { playerView ->
            playerView.context?.let { context ->
                releasePlayer()
                exoPlayer = ExoPlayer.Builder(context, renderersFactory)
                    .setTrackSelector(trackSelector)
                    .setLoadControl(initLoadControl(loadControlsProperties))
                    .setBandwidthMeter(bandwidthMeter)
                    .build()
                exoPlayer?.addListener(object : Player.Listener {
                    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                        Log.d(TAG, "onTimelineChanged")
                        // An empty timeline carries no window to seek in or to take a timestamp
                        // from.
                        if (timeline.isEmpty) return

                        // A DVR seek requested before the timeline existed is performed now.
                        dvrSeekTimestamp?.let {
                            tryDvrSeek()
                        }

                        // The published timestamp is window start plus playback position: a window
                        // starting at 1000000 ms with the position at 30000 ms gives 1030000.
                        val currentWindow = currentWindowIndex
                        val timeline = timeline.getWindow(currentWindow, Timeline.Window())
                        val publishDate = timeline.windowStartTimeMs + currentPosition
                        sendCurrentTimestamp(publishDate)

                    }

                    override fun onPlaybackStateChanged(@Player.State playbackState: Int) {

                        logger.w(PLAYER_STATE_TAG, "player state ${currentState}, playback state: ${contentType}.state")

                        // Buffering during PREPARING is not reported; any other state clears an
                        // active buffering flag, and each change posts BufferingChanged plus
                        // BufferingStart or BufferingEnd.
                        if (playbackState == Player.STATE_BUFFERING && contentType.state != VideoPlayer.State.PREPARING) {
                            isBuffering = true
                            PlayerBufferingStateBus.postPlayerBufferingState(PlayerBufferingState.BufferingChanged(isBuffering))
                            PlayerBufferingStateBus.postPlayerBufferingState(PlayerBufferingState.BufferingStart)
                        } else if (isBuffering) {
                            isBuffering = false
                            PlayerBufferingStateBus.postPlayerBufferingState(PlayerBufferingState.BufferingChanged(isBuffering))
                            PlayerBufferingStateBus.postPlayerBufferingState(PlayerBufferingState.BufferingEnd)
                        }
                        // The first STATE_READY while preparing becomes PREPARED, followed by the
                        // duration, the quality list, the subtitle list and the subtitle restore,
                        // since tracks are mapped by now.
                        if (contentType.state == VideoPlayer.State.PREPARING &&
                            playbackState == Player.STATE_READY
                        ) {
                            logger.d(TAG, "onPlaybackStateChanged: PREPARING -> PREPARED")
                            val preparedState = contentType.copyWithState(VideoPlayer.State.PREPARED)
                            setState(preparedState)
                            DurationStateBus.postDurationState(DurationState.DurationChanged(duration))
                            val qualities = if (availableVideoProperties.isNotEmpty()) {
                                QualityUtils.qualityMapper(availableVideoProperties)
                            } else {
                                Quality.list
                            }
                            PlayerQualityStateBus.postPlayerQualityState(
                                PlayerQualityState.AvailableQualitiesChanged(qualities)
                            )

                            val subtitles = availableSubtitles
                            PlayerSubtitleStateBus.postPlayerSubtitleState(
                                PlayerSubtitleState.AvailableSubtitlesChanged(subtitles)
                            )
                            setUpSubtitles(subtitles)
                        }
                        // ENDED is only posted on the bus; the stored content type keeps its
                        // previous state.
                        if (playbackState == Player.STATE_ENDED) {
                            PlayerStateBus.postPlayerState(PlayerState.PlayerStateChanged(contentType.copyWithState(VideoPlayer.State.ENDED)))
                        }
                    }

                    // Each time playback starts, the selected subtitle, if any, is announced
                    // again.
                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        super.onIsPlayingChanged(isPlaying)

                        val subtitle = selectedSubtitle ?: return
                        if (isPlaying) {
                            PlayerSubtitleStateBus.postPlayerSubtitleState(
                                PlayerSubtitleState.SubtitleChanged(true, subtitle)
                            )
                        }
                    }

                    // With tunneling on, an ExoPlaybackException switches tunneling off, stops the
                    // player through a NULL content type in STOPPED and prepares the same source
                    // again on a new player in PREPARING; because the flag stays false, a second
                    // error goes to the normal path.
                    override fun onPlayerError(error: PlaybackException) {
                        if (error is ExoPlaybackException &&
                            mIsTunnelingEnabled
                        ) {
                            mIsTunnelingEnabled = false
                            trackSelector.parameters = trackSelector.buildUponParameters()
                                .setTunnelingEnabled(mIsTunnelingEnabled).build()
                            val updatedType = contentType.copyWithState(VideoPlayer.State.PREPARING)
                            setState(VideoPlayer.ContentType.NULL(VideoPlayer.State.STOPPED))
                            sourceInfo?.let {
                                // context and loadControlsProperties here are the view context and
                                // recreateExoPlayer's parameter captured by this listener, not the
                                // fields; the timeouts fall back to 10000 ms when never set.
                                prepareVideo(
                                    context,
                                    true,
                                    it,
                                    drmInfo,
                                    loadControlsProperties,
                                    updatedType.copyWithState(VideoPlayer.State.PREPARING),
                                    connectionTimeout ?: 10000,
                                    readTimeout ?: 10000,
                                    valvoroTeleportConfiguration,
                                    dvrSeekTimestamp
                                )
                            }
                        } else {

                            // Errors during adverts are deferred until the next STARTED state;
                            // other errors are processed at once.
                            if (contentType is VideoPlayer.ContentType.ADVERT) {
                                errorWhenAdvert = error
                            } else {
                                processError(error)
                            }
                        }
                    }

                    // Posts the decoded size as reported, without the rotation swap that the
                    // resolution property applies.
                    override fun onVideoSizeChanged(videoSize: VideoSize) {
                        ResolutionStateBus.postResolutionState(
                            VideoResolutionState.VideoResolutionStateChanged(videoSize.width, videoSize.height)
                        )
                    }
                })
                exoPlayer?.playWhenReady = false
                simpleExoPlayerView?.player = exoPlayer
                playerView.subtitleView?.setApplyEmbeddedFontSizes(false)
                playerView.subtitleView?.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }
        }
    }

    /**
     * Returns null when the device does not support the DRM scheme, so the media source is then
     * built without a DRM session manager.
     */
    private fun getDrmSessionManager(
        drmInfo: DrmInfo,
        userAgent: String,
        connectionTimeout: Int,
        readTimeout: Int
    ): DrmSessionManager? {
        val videoLicence = drmInfo.drmLicenseUrl
        val keyRequestProperties = drmInfo.drmKeyRequestProperties
        return try {
            buildDrmSessionManagerV18(
                DrmUtils.getDrmUuid(drmInfo.drmScheme),
                videoLicence,
                keyRequestProperties,
                userAgent,
                connectionTimeout,
                readTimeout
            )
        } catch (e: UnsupportedDrmException) {
            logger.e("UnsupportedDrmException: ", e)
            null
        }
    }

    @Throws(UnsupportedDrmException::class)
    private fun buildDrmSessionManagerV18(
        uuid: UUID,
        licenseUrl: String?,
        keyRequestPropertiesArray: Array<String>?,
        userAgent: String,
        connectionTimeout: Int,
        readTimeout: Int
    ): DrmSessionManager {
        // License requests use the caller's timeouts and user agent and report transfers to the
        // shared bandwidth meter.
        val dataSourceFactory = DefaultHttpDataSource.Factory()
            .setConnectTimeoutMs(connectionTimeout)
            .setReadTimeoutMs(readTimeout)
            .setUserAgent(userAgent)
            .setTransferListener(bandwidthMeter)
        val drmCallback = HttpMediaDrmCallback(licenseUrl, dataSourceFactory)
        // The array holds name/value pairs side by side: ["A", "1", "B", "2", "C"] sets A=1 and
        // B=2, and a trailing unpaired element is ignored because the loop stops before size - 1.
        keyRequestPropertiesArray?.let { keyRequestPropertiesArray ->
            var i = 0
            while (i < keyRequestPropertiesArray.size - 1) {
                drmCallback.setKeyRequestProperty(
                    keyRequestPropertiesArray[i],
                    keyRequestPropertiesArray[i + 1]
                )
                i += 2
            }
        }
        // FrameworkMediaDrm.newInstance throws UnsupportedDrmException when the platform lacks the
        // scheme, which getDrmSessionManager catches.
        val mediaDrm = FrameworkMediaDrm.newInstance(uuid)
        val drmProvider = ExoMediaDrm.AppManagedProvider(mediaDrm)
        return DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(uuid, drmProvider)
            .build(drmCallback)
    }

    /**
     * Arguments in order: at least 10000 ms buffered before switching up, switch down when under
     * 25000 ms buffered, keep 25000 ms when discarding, use 0.7 of the estimated bandwidth, and a
     * 0.75 live-edge buffered fraction for switching up.
     */
    private fun getAdaptiveTrackSelector(): AdaptiveTrackSelection.Factory {
        return AdaptiveTrackSelection.Factory(
            10000,
            25000,
            25000,
            0.7f,
            0.75f,
            Clock.DEFAULT
        )
    }

    /**
     * Falling behind the live window re-prepares the same content from the default position
     * through PREPARING; any other error, or a null one wrapped in a generic Exception, becomes an
     * ERROR state on the current content type.
     */
    private fun processError(error: PlaybackException?) {
        if (error?.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            setState(contentType.copyWithState(VideoPlayer.State.PREPARING))
        } else {
            val contentExoPlayerError =
                VideoPlayer.State.ERROR(error ?: Exception("Unknown error"))
            setState(this.contentType.copyWithState(contentExoPlayerError))
        }
    }

    /**
     * Disables the first text renderer that has tracks and announces subtitles off; returns false
     * when tracks are not mapped yet or no such renderer exists.
     */
    override fun disableSubtitles(): Boolean {
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        if (mappedTrackInfo == null) {
            return false
        } else {
            for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
                val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
                if (!trackGroups.isEmpty &&
                    exoPlayer?.getRendererType(rendererIndex) == C.TRACK_TYPE_TEXT
                ) {
                    val parameters = trackSelector.buildUponParameters().setTunnelingEnabled(mIsTunnelingEnabled)
                        .setRendererDisabled(rendererIndex, true)
                        .clearSelectionOverrides(rendererIndex)
                        .build()
                    trackSelector.parameters = parameters
                    PlayerSubtitleStateBus.postPlayerSubtitleState(
                        PlayerSubtitleState.SubtitleChanged(false, null)
                    )
                    selectedSubtitle = null
                    return true
                }
            }
            return false
        }
    }

    /**
     * Invalid or null subtitles are refused; otherwise the first text renderer with tracks is
     * enabled with the subtitle label as preferred text language, its overrides cleared and the
     * choice posted and remembered.
     */
    override fun enableSubtitles(subtitles: Subtitle?): Boolean {
        if (subtitles == null || !subtitles.isValid) {
            return false
        }
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        if (mappedTrackInfo == null) {
            return false
        } else {
            for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
                val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
                if (trackGroups.length != 0 &&
                    exoPlayer != null &&
                    exoPlayer?.getRendererType(rendererIndex) == C.TRACK_TYPE_TEXT
                ) {
                    val parameters = trackSelector.buildUponParameters().setTunnelingEnabled(mIsTunnelingEnabled)
                        .setRendererDisabled(rendererIndex, false)
                        .setPreferredTextLanguage(subtitles.label)
                        .clearSelectionOverrides(rendererIndex)
                        .build()
                    trackSelector.parameters = parameters
                    PlayerSubtitleStateBus.postPlayerSubtitleState(
                        PlayerSubtitleState.SubtitleChanged(true, subtitles)
                    )
                    selectedSubtitle = subtitles
                    return true
                }
            }
            return false
        }
    }

    /**
     * Cycles through the queue and then turns subtitles off: with subtitles A and B the calls give
     * A, B, off, A, and so on, since an empty queue is refilled before disabling.
     */
    override fun selectNextSubtitle() {
        val nextSubtitle = subtitlesQueue.poll()
        if (nextSubtitle != null) {
            enableSubtitles(nextSubtitle)
        } else {
            subtitlesQueue.addAll(availableSubtitles)
            disableSubtitles()
        }
    }

    /**
     * Unlike disableSubtitles it disables every text renderer with tracks and posts nothing;
     * isFirstInit is cleared only once mapped track info exists, so a later PREPARED tries again.
     */
    private fun disableSubtitlesOnInit() {
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        if (mappedTrackInfo == null) {
            return
        } else {
            for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
                val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
                if (!trackGroups.isEmpty &&
                    exoPlayer?.getRendererType(rendererIndex) == C.TRACK_TYPE_TEXT
                ) {
                    val parameters = trackSelector.buildUponParameters()
                        .setTunnelingEnabled(mIsTunnelingEnabled)
                        .setRendererDisabled(rendererIndex, true)
                        .clearSelectionOverrides(rendererIndex)
                        .build()
                    trackSelector.parameters = parameters
                    selectedSubtitle = null
                }
            }
            isFirstInit = false
        }
    }

    /**
     * Refills the cycle queue with the new list; when a subtitle was selected, the queue is polled
     * up to and including it and it is enabled again, so for queue A, B, C with B selected the
     * queue keeps only C.
     */
    private fun setUpSubtitles(availableSubtitles: List<Subtitle>) {
        if (isFirstInit) {
            disableSubtitlesOnInit()
        }
        subtitlesQueue.clear()
        subtitlesQueue.addAll(availableSubtitles)

        // check if subtitle is selected
        val subtitle = selectedSubtitle ?: return
        if (availableSubtitles.isNotEmpty()) {
            // restore the previously selected subtitle
            while (subtitlesQueue.isNotEmpty()) {
                val queueSubtitle = subtitlesQueue.poll()
                if (subtitle == queueSubtitle) {
                    enableSubtitles(subtitle)
                    return
                }
            }
        }
    }

    /**
     * Chooses the media source from the content type: HLS, DASH with the optional DRM manager, or
     * progressive for other files; any other type throws IllegalStateException out of
     * prepareVideo.
     */
    private fun buildMediaSource(
        context: Context,
        userAgent: String,
        stream: Stream,
        valvoroTeleportConfiguration: ValvoroTeleportConfiguration? = null,
        overrideExtension: String?,
        drmSessionManager: DrmSessionManager?
    ): MediaSource {
        // A non-empty extension overrides the URL, so an extension of "mpd" is looked up as ".mpd"
        // whatever the URL ends with.
        @C.ContentType val type: Int = if (TextUtils.isEmpty(overrideExtension)) {
            Util.inferContentType(Uri.parse(stream.url))
        } else {
            Util.inferContentType(".$overrideExtension")
        }

        val dataSourceFactory =
            buildDataSourceFactory(
                context,
                userAgent,
                bandwidthMeter,
                valvoroTeleportConfiguration,
                stream
            )

        val mediaItem = MediaItem.fromUri(Uri.parse(stream.url))

        return when (type) {
            C.CONTENT_TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            C.CONTENT_TYPE_DASH -> {
                val sourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
                if (drmSessionManager != null) {
                    sourceFactory.setDrmSessionManagerProvider { drmSessionManager }
                }
                sourceFactory.createMediaSource(mediaItem)
            }
            C.CONTENT_TYPE_OTHER -> {
                ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            }
            else -> {
                throw IllegalStateException("Unsupported type: $type")
            }
        }
    }

    /**
     * Custom buffer durations apply only when properties are present and valid, with time
     * thresholds taking priority over size; otherwise min 4000 ms, max 5000 ms, 1500 ms to start
     * playback and 3000 ms after a rebuffer.
     */
    private fun initLoadControl(loadControlsProperties: LoadControlsProperties): DefaultLoadControl {
        return if (!loadControlsProperties.hasNoProperties() && loadControlsProperties.isValid()) {
            val msg = "Create CUSTOM buffering time load control settings: $loadControlsProperties"
            logger.w(TAG, msg)
            DefaultLoadControl.Builder().setBufferDurationsMs(
                loadControlsProperties.minBufferMs,
                loadControlsProperties.maxBufferMs,
                loadControlsProperties.bufferForPlaybackMs,
                loadControlsProperties.bufferForPlaybackAfterRebufferMs
            ).setPrioritizeTimeOverSizeThresholds(true).build()
        } else {
            logger.w(TAG, "Create MINIMUM buffering time load control settings")
            DefaultLoadControl.Builder().setBufferDurationsMs(
                4000,
                5000,
                1500,
                3000
            ).build()
        }
    }

    /**
     * Streams other than MainStream go through the teleport factory when an API key is configured,
     * which receives a lambda reading the current total buffered duration on each call; everything
     * else uses a default data source over HTTP.
     */
    private fun buildDataSourceFactory(
        context: Context,
        userAgent: String,
        bandwidthMeter: DefaultBandwidthMeter,
        valvoroTeleportConfiguration: ValvoroTeleportConfiguration? = null,
        stream: Stream
    ): DataSource.Factory {
        val factory: DataSource.Factory =
            if (valvoroTeleportConfiguration?.apiKey != null && stream !is MainStream) {
                TeleportInstanceHolder.getTeleportDataSourceFactory(valvoroTeleportConfiguration, { totalBufferedDuration }, context)
            } else {
                DefaultDataSource.Factory(context, buildHttpDataSourceFactory(userAgent, bandwidthMeter))
                    .setTransferListener(bandwidthMeter)
            }
        return factory
    }

    /**
     * Media requests use fixed 8000 ms connect and read timeouts, independent of the timeouts
     * passed to prepareVideo.
     */
    private fun buildHttpDataSourceFactory(
        userAgent: String,
        bandwidthMeter: DefaultBandwidthMeter
    ): HttpDataSource.Factory {
        return DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setTransferListener(bandwidthMeter)
            .setConnectTimeoutMs(8_000)
            .setReadTimeoutMs(8_000)
    }

    /**
     * These setters only update qualityRules; the new caps take effect at the next selectQuality
     * or setAutoQuality.
     */
    override fun setMaxResolution(height: Int, width: Int) {
        qualityRules.setMaxResolution(height, width)
    }

    override fun setForceCappingBitrate(bitrate: Int?) {
        qualityRules.setForceCappingBitrate(bitrate)
    }

    override fun setAestheteCappingBitrate(bitrate: Int?) {
        qualityRules.setAestheteCappingBitrate(bitrate)
    }

    override fun setAutoCappingIsEnabled(isAutoCappingEnabled: Boolean) {
        qualityRules.setAutoCappingIsEnabled(isAutoCappingEnabled)
    }

    /**
     * Publishes the wall-clock time derived in onTimelineChanged on MetadataStateBus.
     */
    private fun sendCurrentTimestamp(timestamp: Long) {
        logger.d(TAG, "sendCurrentTimestamp() timestamp: $timestamp")
        MetadataStateBus.postMetadataState(MetadataState.MetadataChanged(timestamp))
    }

    /**
     * Returns 0 with no player or when the read throws; the return inside the catch leaves the
     * getter directly.
     */
    override val currentPosition: Long
        get() {
            return exoPlayer?.let {
                try {
                    it.currentPosition
                } catch (e: Exception) {
                    logger.e(TAG, e.message)
                    return 0
                }
            } ?: 0
        }

    /**
     * Same fallback as currentPosition: 0 when there is no player or the read throws.
     */
    override val currentWindowIndex: Int
        get() {
            return exoPlayer?.let {
                try {
                    it.currentMediaItemIndex
                } catch (e: Exception) {
                    logger.e(TAG, e.message)
                    return 0
                }
            } ?: 0
        }

    /**
     * Returns true when nothing is pending or a seek was issued, and false while the player,
     * timeline or window start is missing, leaving the target pending for onTimelineChanged.
     */
    private fun tryDvrSeek(): Boolean {
        val seekTimestamp = dvrSeekTimestamp ?: return true
        val player = exoPlayer ?: return false

        if (player.currentTimeline.isEmpty) return false
        val timeline = player.currentTimeline

        val window = Timeline.Window()
        timeline.getWindow(0, window)

        val windowStartTimeMs = window.windowStartTimeMs
        if (windowStartTimeMs == C.TIME_UNSET) return false

        Log.w(TAG, "!!!! windowStartTimeMs = ${TimeUtils.formatTimestampToString(windowStartTimeMs)}")
        Log.w(TAG, "!!!! seekTimestamp sec = ${TimeUtils.formatTimestampToString(seekTimestamp)}")
        // Cleared before seeking so later timeline changes do not repeat the seek.
        dvrSeekTimestamp = null
        // Target minus window start gives the in-window position: start 1000000 and target 1060000
        // give 60000, used when within the window duration; a target before the start or beyond
        // the duration seeks to 0.
        val dvrPositionMs = seekTimestamp - windowStartTimeMs

        if (dvrPositionMs in 0..window.durationMs) {
            seekTo(dvrPositionMs)
        } else {
            logger.w(TAG, "!!!! seeking to start")
            seekTo(0)
        }
        return true
    }

    companion object {
        private const val TAG = "VideoPlayerImpl"
        private const val PLAYER_STATE_TAG = "PLAYER_STATE"
    }

    /**
     * Width and height as reported by the resolution property, already swapped for rotated video.
     */
    data class Resolution(val width: Int, val height: Int)
}
