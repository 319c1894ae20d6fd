/*
 * Keeps one lazily built CastPlayer for the whole app and answers questions about the current cast
 * session and media. Each public query goes through castPlayer or castContext() and falls back to
 * false or null when either is missing, so callers need no null checks. castPlayerInstance(true)
 * swaps in a new player, and all later queries read that instance.
 */
package ru.syvovio.client.player.cast

import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState

object CastManager {

    private var cachedCastPlayer: CastPlayer? = null

    val castPlayer: CastPlayer?
        get() = castPlayerInstance()

    /**
     * If creation yields null, the cache stays null, so the next call tries again.
     */
    fun castPlayerInstance(recreate: Boolean = false): CastPlayer? {
        if (cachedCastPlayer == null || recreate)
            cachedCastPlayer = castPlayerOrNull()

        return cachedCastPlayer
    }

    /**
     * Reads the session's remote media client through the cast context, not through the cached
     * player.
     */
    fun isIdleReasonFinished(): Boolean =
        castContext()?.sessionManager?.currentCastSession?.remoteMediaClient?.idleReason == MediaStatus.IDLE_REASON_FINISHED

    fun endSessionIfNeeded() {
        castContext()?.let { context ->
            if (context.castState == CastState.CONNECTED)
                // Passing true also stops casting on the receiver.
                context.sessionManager.endCurrentSession(true)
        }
    }

    fun currentCastMediaIsVod(): Boolean =
        castPlayer?.let { player ->
            val mediaItem = player.currentMediaItem
            when {
                mediaItem == null -> false
                player.isCurrentMediaItemLive -> false
                player.isCurrentMediaItemDynamic -> false
                else -> true
            }
        } ?: false

    /**
     * When a media item exists this is the exact opposite of currentCastMediaIsVod; with no player
     * or no item, both return false.
     */
    fun currentCastMediaIsStream(): Boolean =
        castPlayer?.let { player ->
            val mediaItem = player.currentMediaItem
            when {
                mediaItem == null -> false
                player.isCurrentMediaItemLive || player.isCurrentMediaItemDynamic -> true
                else -> false
            }
        } ?: false

    fun isSessionAvailable(): Boolean =
        castPlayer?.isCastSessionAvailable ?: false

    fun getCurrentMediaId(): String? =
        castPlayer?.currentMediaItem?.mediaId

    private fun castPlayerOrNull(): CastPlayer? {
        return castContext()?.let { castPlayer ->
            CastPlayer(castPlayer)
        }
    }

    private fun castContext(): CastContext? {
        return CastContext.getSharedInstance()
    }
}
