/*
 * Plays instream video ads through an ExoPlayer on behalf of the ads SDK, which drives it through
 * the InstreamAdPlayer commands and gets events back through the listener it sets. The SDK's
 * commands mostly just toggle playWhenReady, while adPlayerEventListener turns ExoPlayer state and
 * playing changes into prepared, started, resumed, paused, buffering, completed and error
 * callbacks. The isAdStarted and isAdPrepared flags decide which of these callbacks is sent.
 * externalPause releases the player and keeps its position, and a later externalResume builds a
 * new player, prepares the same ad again and seeks back once it is ready.
 */
package ru.syvovio.client.player.ads

import android.content.Context
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayer
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayerListener
import com.yandex.mobile.ads.video.playback.model.VideoAd

class InstreamAdsPlayer(val context: Context) : InstreamAdPlayer {

    companion object {
        /**
         * Returned for every data type as the minimum retry count when loading the ad media.
         */
        const val INSTREAM_RETRY_COUNT = 1
    }

    /**
     * Null between externalPause and externalResume, so every use goes through a null-safe call.
     */
    private var _adPlayer: ExoPlayer? = null
    val adPlayer: ExoPlayer?
        get() = _adPlayer
    /**
     * Set by prepareAd; externalResume or a listener callback that runs before it would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var videoAd: VideoAd
    private var instreamListener: InstreamAdPlayerListener? = null

    private val exoPlayerErrorConverter = ExoPlayerErrorConverter()

    private var isFinished = false
    private var isAdStarted = false
    private var isAdPrepared = false
    /**
     * Stays true only until the first setVolume call.
     */
    private var isInitializing = true

    /**
     * Position saved by externalPause. While it is nonzero, prepareAd keeps the player position,
     * and the READY handler seeks to it and clears it. Example: paused at 7500 ms, so after
     * externalResume the first READY seeks to 7500 and sets this back to 0.
     */
    private var interruptedPosition = 0L;

    private val adPlayerEventListener: Player.Listener = object : Player.Listener {

        // Makes onAdBufferingFinished follow only a reported onAdBufferingStarted.
        private var bufferingInProgress = false

        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                ExoPlayer.STATE_READY -> {
                    if (bufferingInProgress) {
                        bufferingInProgress = false
                        instreamListener?.onAdBufferingFinished(videoAd)
                    }
                    // Sends onAdPrepared once per prepare cycle, since later READY states after
                    // buffering or a seek find the flag already set.
                    if (!isAdPrepared) {
                        isAdPrepared = true
                        instreamListener?.onAdPrepared(videoAd)
                    }
                    if (interruptedPosition > 0L) { //this is for rewind in instream when the pause is done
                        // The seek can bring the player back to READY, but by then the position is
                        // 0, so it seeks only once.
                        adPlayer?.seekTo(interruptedPosition)
                        interruptedPosition = 0L
                    }
                }
                ExoPlayer.STATE_BUFFERING -> {
                    bufferingInProgress = true
                    instreamListener?.onAdBufferingStarted(videoAd)
                }
                // The ended player is stopped before onAdCompleted is sent, so it stays usable for
                // the next ad.
                ExoPlayer.STATE_ENDED -> {
                    isAdStarted = false
                    isAdPrepared = false
                    bufferingInProgress = false
                    isFinished = true
                    adPlayer?.stop()
                    instreamListener?.onAdCompleted(videoAd)
                }
            }
        }

        // Flags are reset and the player stopped before onError, so a following prepareAd starts
        // from a clean state.
        override fun onPlayerError(error: PlaybackException) {
            isAdStarted = false
            isAdPrepared = false
            bufferingInProgress = false
            val instreamAdPlayerError = exoPlayerErrorConverter.convertExoPlayerError(error)
            adPlayer?.stop()
            instreamListener?.onError(videoAd, instreamAdPlayerError)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) onResumePlayback() else onPausePlayback()
        }

        private fun onResumePlayback() {
            // The first switch to playing after a start or reset reports onAdStarted, and every
            // later one reports onAdResumed.
            if (isAdStarted) {
                instreamListener?.onAdResumed(videoAd)
            } else {
                instreamListener?.onAdStarted(videoAd)
            }
            isAdStarted = true
        }
    }

    init {
        initPlayer()
    }

    private fun onPausePlayback() {
        // Nothing is reported if the ad has not started yet.
        if (isAdStarted) {
            instreamListener?.onAdPaused(videoAd)
        }
    }

    private fun initPlayer() {
        val builder = ExoPlayer.Builder(context)
        val renderersFactory: DefaultRenderersFactory = DefaultRenderersFactory(context)
        renderersFactory.forceDisableMediaCodecAsynchronousQueueing()
        builder.setRenderersFactory(renderersFactory)
        _adPlayer = builder.build()
        // Each new player gets the listener, so a player rebuilt by externalResume reports events
        // again.
        adPlayer?.addListener(adPlayerEventListener)
    }

    override fun prepareAd(videoAd: VideoAd) {
        this.videoAd = videoAd

        val mediaItem: MediaItem = MediaItem.fromUri(videoAd.mediaFile.url)

        val mediaSource: MediaSource = DefaultMediaSourceFactory(context)
            .setLoadErrorHandlingPolicy(object : DefaultLoadErrorHandlingPolicy() {
                override fun getMinimumLoadableRetryCount(dataType: Int): Int {
                    return INSTREAM_RETRY_COUNT
                }
            })
            .createMediaSource(mediaItem)

        adPlayer?.let {
            // Preparing leaves the ad paused, and playback begins only when playAd or resumeAd
            // sets playWhenReady.
            it.playWhenReady = false
            // The second argument resets the position only when no interrupted position is
            // waiting.
            it.setMediaSource(mediaSource, interruptedPosition == 0L)
            it.prepare()
        }
    }

    override fun playAd(videoAd: VideoAd) {
        adPlayer?.let {
            it.playWhenReady = true
        }
    }

    override fun pauseAd(videoAd: VideoAd) {
        if (adPlayer?.isPlaying == true)
            adPlayer?.playWhenReady = false
        // The player is kept, so playAd and resumeAd can continue the ad.
        onPausePlayback()
    }

    fun externalPause() {
        //save the timeline
        if (adPlayer != null && adPlayer!!.currentPosition > 0) {
            interruptedPosition = adPlayer!!.currentPosition
        }
        adPlayer?.release()
        adPlayer?.removeListener(adPlayerEventListener)
        _adPlayer = null
        // Paused is reported directly because the released player will not send
        // onIsPlayingChanged.
        onPausePlayback()
    }

    fun externalResume() {
        // Needs an earlier prepareAd, since the ad is read from the lateinit field.
        initPlayer() //player was released in external pause
        prepareAd(videoAd)
    }

    override fun resumeAd(videoAd: VideoAd) {
        // Does nothing while the player is released or already playing.
        if ((adPlayer != null) && (!(adPlayer!!.isPlaying))) {
            adPlayer?.playWhenReady = true
        }
    }


    override fun stopAd(videoAd: VideoAd) {
        adPlayer?.playWhenReady = false
        onAdStopped()
    }

    override fun skipAd(videoAd: VideoAd) {
        // Stopped is reported only for a started ad, and skipped is reported every time.
        adPlayer?.playWhenReady = false
        onAdStopped()
        instreamListener?.onAdSkipped(videoAd)
    }

    override fun setVolume(videoAd: VideoAd, volume: Float) {
        adPlayer?.let {
            // The first requested volume is ignored and full volume is used instead.
            if (isInitializing) {
                isInitializing = false
                it.volume = 1.0f
            } else {
                it.volume = volume
            }
        }
    }

    override fun getVolume(videoAd: VideoAd): Float {
        // Reports full volume while no player exists.
        return adPlayer?.volume ?: 1f
    }

    override fun releaseAd(videoAd: VideoAd) {
        adPlayer?.release()
    }

    override fun setInstreamAdPlayerListener(instreamAdPlayerListener: InstreamAdPlayerListener?) {
        // A null listener leaves the one already set in place, and a non-null one is wrapped so
        // that each event is also logged.
        if (instreamAdPlayerListener != null) {
            instreamListener = LoggedInstreamListener(instreamAdPlayerListener)
        }
    }

    override fun getAdDuration(videoAd: VideoAd): Long {
        return adPlayer?.duration ?: 0
    }

    override fun getAdPosition(videoAd: VideoAd): Long {
        // While the player is released, this returns the position saved by externalPause.
        return adPlayer?.currentPosition ?: interruptedPosition
    }

    override fun isPlayingAd(videoAd: VideoAd): Boolean {
        return adPlayer?.isPlaying ?: false
    }

    private fun onAdStopped() {
        // Clearing the flag means that stop, skip and destroy together send at most one
        // onAdStopped per start.
        if (isAdStarted) {
            isAdStarted = false
            instreamListener?.onAdStopped(videoAd)
        }
    }

    fun destroy() {
        onAdStopped()
        adPlayer?.removeListener(adPlayerEventListener)
        adPlayer?.release()
    }

}
