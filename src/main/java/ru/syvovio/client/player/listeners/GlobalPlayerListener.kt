/*
 * Turns events of one attached player into a few callbacks, and the isCast flag given to
 * addToPlayer decides which events count. The first READY fires the initial-seek callback once,
 * unless a seek came first. The end of playback is ENDED for a local player, but IDLE with a
 * finished reason for a cast player.
 */
package ru.syvovio.client.player.listeners

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import ru.syvovio.client.player.cast.CastManager

class GlobalPlayerListener(
    val onReadyToInitialSeek: () -> Unit,
    val onLocalPlayingChanged: (Boolean) -> Unit,
) : Player.Listener {

    private var player: Player? = null
    private var isCastPlayer = false

    private var isFirstReady = false
    /**
     * Any seek sets this, even after the first READY, and it is never reset, so the initial-seek
     * callback cannot fire after a seek.
     */
    private var isSought = false
    private var isFinished = false

    private var onFinishCast: (() -> Unit)? = null
    private var onFinishLocal: (() -> Unit)? = null
    private var onError: ((error: PlaybackException) -> Unit)? = null

    /**
     * Each add method holds a single slot, so a second call replaces the earlier listener.
     */
    fun addFinishCastListener(listener: () -> Unit) {
        this.onFinishCast = listener
    }

    fun addFinishLocalListener(listener: () -> Unit) {
        this.onFinishLocal = listener
    }

    fun addErrorListener(listener: (error: PlaybackException) -> Unit) {
        this.onError = listener
    }

    fun addToPlayer(player: Player, isCast: Boolean) {
        this.isCastPlayer = isCast
        this.player = player
        this.player?.addListener(this)
    }

    /**
     * The stored player reference is kept, and a later addToPlayer overwrites it.
     */
    fun removeFromPlayer() {
        this.player?.removeListener(this)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        when (playbackState) {
            Player.STATE_READY -> {
                // For READY, BUFFERING, READY the callback fires once; if a seek comes before the
                // first READY, it never fires.
                if (!isFirstReady && !isSought) {
                    isFirstReady = true
                    onReadyToInitialSeek.invoke()
                }
            }

            Player.STATE_ENDED -> {
                if (!isCastPlayer) {
                    isFinished = true
                    onFinishLocal?.invoke()
                }
            }

            Player.STATE_IDLE -> {
                if (isCastPlayer) {
                    // IDLE alone does not mean the end here; only the idle reason reported by
                    // CastManager does.
                    if (CastManager.isIdleReasonFinished()) {
                        isFinished = true
                        onFinishCast?.invoke()
                    }
                }
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        // A cast player's playing changes are not passed on.
        if (!isCastPlayer) {
            onLocalPlayingChanged.invoke(isPlaying)
        }
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            isSought = true
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        onError?.invoke(error)
    }

}
