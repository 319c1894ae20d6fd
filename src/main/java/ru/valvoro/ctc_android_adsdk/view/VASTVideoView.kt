/*
 * Plays one linear VAST creative in a TextureView with ExoPlayer and calls its VAST tracking URLs.
 * play builds the player, attaches an optional overlay and starts a 250 ms polling loop; the
 * player listener marks the start on the first READY and finishes on ENDED or on an error. fire
 * sends each tracking event type once, tracked through firedEvents. finish is the single,
 * repeatable exit that releases the player and sets the state to Stopped, which is what callers
 * wait for. The view's coroutines run on Dispatchers.Main.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.content.Context
import android.net.Uri
import android.view.KeyEvent
import android.view.TextureView
import android.widget.FrameLayout
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DefaultDataSource
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.ComplexSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay
import ru.valvoro.ctc_android_adsdk.cache.VideoPreLoadingService
import ru.valvoro.ctc_android_adsdk.network.HttpStatusException
import ru.valvoro.ctc_android_adsdk.network.NetworkManager
import ru.valvoro.ctc_android_adsdk.useCases.bannerId
import ru.valvoro.ctc_android_adsdk.useCases.erid
import ru.valvoro.extensions.clearEmptyParams
import ru.valvoro.extensions.prepareUrl
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.interfaces.adstate.CreativesMeta
import ru.valvoro.models.Ad
import ru.valvoro.models.AdViewState
import ru.valvoro.models.Creative
import ru.valvoro.models.ErrorTracking
import ru.valvoro.models.MediaFile
import ru.valvoro.models.TrackingEvent.EventType
import ru.valvoro.models.VideoClick
import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdProcessingEvent

/**
 * Plays one linear VAST creative through ExoPlayer and calls its tracking URLs: impressions,
 * creativeView and start when playback starts, the quartiles as the position passes them,
 * complete at the end, skip, clicks, and the error URLs when the media can't be played.
 */
class VASTVideoView(
    context: Context,
    private val creative: Creative.Linear,
    private val mediaFile: MediaFile,
    private val ad: Ad.InLine,
    private val settings: VastSettings,
) : FrameLayout(context), AdView, CoroutineScope {

    /**
     * Cancelled only in release; once it is cancelled, later launch calls such as tracking hits
     * never run their body.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Playing from construction, before play is called; finish sets Stopped, and key presses
     * replace the value with KeyClicked.
     */
    private val _state = MutableStateFlow<AdViewState>(AdViewState.Playing)
    override val state: StateFlow<AdViewState> = _state

    /**
     * Lazy, so the cache service is created only when caching or playback first needs it.
     */
    private val preLoadingService by lazy { VideoPreLoadingService(context) }
    private val textureView = TextureView(context)
    private var player: ExoPlayer? = null
    private var progressJob: Job? = null
    private var overlay: VastViewOverlay? = null
    /**
     * Each tracking event type fires at most once per view, even when the polling loop or
     * STATE_ENDED asks for it again.
     */
    private val firedEvents = mutableSetOf<EventType>()
    /**
     * Set on the first STATE_READY; until then the polling loop tracks nothing.
     */
    private var isStarted = false
    /**
     * Once true, finish does nothing and the polling loop stops.
     */
    private var isFinished = false

    init {
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setOnClickListener { onClickThrough() }
        // Focusable only on TV players, where key presses must reach dispatchKeyEvent.
        isFocusable = settings.isTvPlayer
    }

    /**
     * Built anew on each read, so it carries the current settings values.
     */
    private val adData: AdData
        get() = AdData(
            id = ad.ID, vastUrl = creative.vastUrl, vastSessionId = settings.sessionId, contentUrl = mediaFile.url,
            contentType = mediaFile.mimeType, bannerId = ad.bannerId(), erid = ad.erid(), isAdPod = ad.isAdPod,
        )

    override suspend fun getMeta(): AdMeta = CreativesMeta(1, getAdDuration().toLong())
    override suspend fun getErid(): String? = ad.erid()
    override suspend fun getIsAdPod(): Boolean = ad.isAdPod
    override suspend fun getCreativeURL(): String = mediaFile.url
    override suspend fun getCreativeBannerId(): String? = ad.bannerId()
    override suspend fun getCreativeMimetype(): String = mediaFile.mimeType
    override suspend fun getVastURL(): String = creative.vastUrl
    override suspend fun getAllViews(): List<AdView> = listOf(this)
    override suspend fun prepare(data: Any?, adSettings: AdSettings?) = Unit

    /** In milliseconds: the player's duration once known, else the one the VAST gives. */
    override suspend fun getAdDuration(): Int = durationMs().toInt()

    /**
     * Never negative: a position past the duration gives 0, and before play the position counts as
     * 0.
     */
    override suspend fun getAdRemainingTime(): Int = (durationMs() - (player?.currentPosition ?: 0L)).coerceAtLeast(0).toInt()

    /** Fills the ad cache with the media file, so playback starts from disk. */
    override suspend fun beginCaching() {
        // Only URLs starting with http, https included, are cached; other URLs are played
        // directly.
        if (!mediaFile.url.startsWith("http")) return
        // Cache failures are swallowed, so a failed preload never stops the ad.
        withContext(Dispatchers.IO) { runCatching { preLoadingService.preCacheVideo(mediaFile.url) } }
    }

    /** Starts playback and returns; the state becomes Stopped when the creative ends. */
    override suspend fun play(adMsecLeft: Long, creativeNumber: Int) = withContext(Dispatchers.Main) {
        // A new player is built on each play call and reads through the preloading service's cache
        // data source factory.
        val player = ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(DefaultDataSource.Factory(context, preLoadingService.cacheDataSourceFactory)))
            .build()
        this@VASTVideoView.player = player
        player.setVideoTextureView(textureView)
        // The listener sets isStarted, which the polling loop waits for, and handles the end of
        // the media and errors.
        player.addListener(PlayerListener())
        player.setMediaItem(MediaItem.fromUri(Uri.parse(mediaFile.url)))
        player.playWhenReady = true
        player.prepare()
        // The overlay is optional; its skip and go-to actions call the same methods as the view's
        // own handlers.
        settings.overlayProducer?.invoke()?.also { overlay ->
            overlay.setActions(onSkip = ::skip, onGoTo = ::onClickThrough)
            addView(overlay.getView(), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            this@VASTVideoView.overlay = overlay
        }
        if (settings.isTvPlayer) requestFocus()
        // The loop runs in this view's scope, so release cancels it together with the job.
        progressJob = launch { trackProgress() }
    }

    /**
     * finish repeats harmlessly, so stopping an ad that has already ended changes nothing.
     */
    override suspend fun stopAd() = withContext(Dispatchers.Main) { finish() }

    override fun release() {
        finish()
        job.cancel()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            settings.overlayTrackingListener?.onKeyPressed(event.keyCode, event)
            // Every key press is reported as a state, whatever the rest of the dispatch then does
            // with it.
            _state.value = AdViewState.KeyClicked(event.keyCode)
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * ExoPlayer reports an unknown duration as a negative value, hence the > 0 check; example:
     * before preparation, a creative.duration of 15 gives 15000 ms.
     */
    private fun durationMs(): Long =
        player?.duration?.takeIf { it > 0 } ?: (creative.duration * 1000).toLong()

    private suspend fun trackProgress() {
        while (isActive && !isFinished) {
            val player = player ?: return
            if (isStarted) {
                val position = player.currentPosition
                // coerceAtLeast(1) avoids dividing by zero; example: 7600 ms of 30000 ms is 0.253,
                // which fires firstQuartile once.
                val fraction = position.toDouble() / durationMs().coerceAtLeast(1)
                QUARTILES.forEach { (event, at) -> if (fraction >= at) fire(event) }
                // Remaining seconds are truncated: 12900 ms left shows 12.
                overlay?.onProgress(((durationMs() - position) / 1000).toInt(), secondsToSkip(position))
            }
            delay(PROGRESS_INTERVAL_MS)
        }
    }

    /** Seconds until the creative may be skipped: null when it may not be at all. */
    private fun secondsToSkip(positionMs: Long): Int? {
        val skipOffset = creative.skipOffset ?: return null
        if (!settings.isAdSkippable) return null
        // Example: a skipOffset of 5 at 3200 ms gives (5000 - 3200) / 1000 = 1; from 5000 ms on,
        // it is 0.
        return ((skipOffset * 1000 - positionMs) / 1000).toInt().coerceAtLeast(0)
    }

    private fun skip() {
        // Only a skippable creative past its offset can be skipped: null (not skippable) and any
        // wait above 0 both return here.
        if (secondsToSkip(player?.currentPosition ?: 0L) != 0) return
        fire(EventType.skip)
        settings.adProcessingEventBus?.post(AdProcessingEvent.Skip)
        // finish sets Stopped, which ends the holder's collection of this view.
        finish()
    }

    private fun onClickThrough() {
        // Without a click-through URL, a click does nothing, and no click tracking fires either.
        val target = creative.videoClicks.firstOrNull { it.type == VideoClick.ClickType.through }?.clickUrl ?: return
        // Click tracking and GoTo are sent before the domain check, so they go out even when the
        // target is then refused.
        creative.videoClicks.filter { it.type == VideoClick.ClickType.tracking }.forEach { click -> click.clickUrl?.let { hit(it.toString()) } }
        settings.adProcessingEventBus?.post(AdProcessingEvent.GoTo)
        val allowed = (settings as? ComplexSettings)?.allowedAdvertDomains.orEmpty()
        // An empty allow-list permits any host; otherwise a listed domain d admits the host d and
        // any host ending in .d, but not a host that merely ends in d.
        if (allowed.isNotEmpty() && allowed.none { domain -> target.host?.let { it == domain || it.endsWith(".$domain") } == true }) return
        val open = { settings.urlClickHandler?.invoke(target.toString()) }
        // With a confirmation hook, the URL opens only when the hook reports agreement; without
        // one, it opens at once.
        settings.adConfirmation?.invoke { agreed -> if (agreed) open() } ?: open()
    }

    private fun fire(event: EventType) {
        // add returns false for an event already fired, which makes every tracking event one-shot.
        if (!firedEvents.add(event)) return
        creative.trackingEvents.filter { it.type == event }.forEach { tracking -> tracking.trackUrl?.let(::hit) }
    }

    private fun hit(url: String) {
        // Each hit runs in the view's scope; a failure is posted as TrackingFailed with the HTTP
        // status when the error carries one, else null.
        launch {
            hitUrl(Uri.parse(url), settings) { success, trackedUrl, _, error ->
                if (!success) {
                    settings.adProcessingEventBus?.post(
                        AdProcessingEvent.TrackingFailed(
                            adData.copy(adTrackingUrl = trackedUrl, adTrackingFailedHttpStatus = (error as? HttpStatusException)?.code),
                            error,
                        )
                    )
                }
            }
        }
    }

    /**
     * Repeat calls do nothing: end of media, skip, player error, stopAd and release all call it,
     * and only the first call has effect.
     */
    private fun finish() {
        if (isFinished) return
        isFinished = true
        progressJob?.cancel()
        player?.release()
        player = null
        _state.value = AdViewState.Stopped
    }

    private inner class PlayerListener : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // Buffering is reported on every state change, so the listener sees it switch off as
            // well as on.
            settings.overlayTrackingListener?.onBuffering(playbackState == Player.STATE_BUFFERING)
            when (playbackState) {
                // Only the first READY starts the ad; a READY after rebuffering fires nothing
                // again.
                Player.STATE_READY -> if (!isStarted) {
                    isStarted = true
                    // Impression URLs bypass firedEvents, but they still fire once because
                    // isStarted guards this branch.
                    ad.impression.forEach(::hit)
                    fire(EventType.creativeView)
                    fire(EventType.start)
                    settings.overlayTrackingListener?.onPlay()
                }
                Player.STATE_ENDED -> {
                    // Fires any quartile the polling loop missed, for example when a short ad ends
                    // between two polls; quartiles already fired are skipped.
                    QUARTILES.forEach { (event, _) -> fire(event) }
                    fire(EventType.complete)
                    finish()
                }
                else -> Unit
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // Every playback error is reported with VAST code 405.
            val code = ErrorTracking.MediaFileDisplayError()
            NetworkManager.error(
                ad.errors.map {
                    it.prepareUrl(settings.valuesForMustaches, settings.valuesForBrackets.orEmpty() + ("[ERRORCODE]" to code.code.toString()))
                        .clearEmptyParams()
                },
                settings as? ComplexSettings,
            )
            settings.adProcessingEventBus?.post(AdProcessingEvent.AdError(adData, error))
            finish()
        }
    }

    private companion object {
        const val PROGRESS_INTERVAL_MS = 250L
        /**
         * Fractions of the duration at which each quartile fires.
         */
        val QUARTILES = listOf(EventType.firstQuartile to 0.25, EventType.midpoint to 0.5, EventType.thirdQuartile to 0.75)
    }
}
