/*
 * Moves playback onto a new player, local or cast, and carries over the position and
 * play-when-ready from the previous player. The previous player is stopped first, unless cast
 * content is being kept. Then the target is loaded from ContentConfig and its view state is
 * applied. Last, playWhenReady is set and prepare() is called. On the cast path, ads are paused
 * with destroy allowed before anything is loaded.
 */
package ru.syvovio.client.player.helpers

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.cast.CastPlayer
import ru.syvovio.client.player.cast.CastManager
import ru.syvovio.client.player.listeners.PlayerViewState
import ru.syvovio.client.player.listeners.PlayerViewStateListener
import ru.syvovio.client.player.manager.ContentConfig

class PlayerInitializer(
    private val contentConfig: ContentConfig,
    private val contentToAdsSwitcher: ContentToAdsSwitcher?,
    private val playerViewStateListener: PlayerViewStateListener
) {

    companion object {
        /**
         * Four hours in milliseconds: 14,400,000.
         */
        const val WINDOW_MAX_SIZE = 4 * 60 * 60 * 1000L
    }

    fun initPlayer(
        player: Player,
        previousPlayer: Player?,
        isKeepingCastContent: Boolean = false
    ): Player {
        val isPlayerCast = player is CastPlayer
        // Stays C.TIME_UNSET when there is no previous player or it had ended; in those cases
        // playWhenReady also comes from the config.
        var startPosition: Long = C.TIME_UNSET
        var playWhenReady = contentConfig.playWhenReady
        if (previousPlayer != null) {
            if (previousPlayer.playbackState != Player.STATE_ENDED) {
                startPosition =
                    when {
                        // Example: a previous player at 90,000 ms resumes at 90,000, and a
                        // negative position starts at 0.
                        previousPlayer.currentPosition > 0L -> previousPlayer.currentPosition
                        else -> 0L
                    }

                playWhenReady = previousPlayer.playWhenReady
            }
            if (!isKeepingCastContent) {
                previousPlayer.stop()
                if (previousPlayer is CastPlayer) {
                    previousPlayer.clearMediaItems()
                }
            }
        }

        if (isPlayerCast) {
            contentToAdsSwitcher?.pauseAd(true)
            playerViewStateListener.applyState(PlayerViewState.CastContent(player))
            // Keeping cast content returns before loading, setting playWhenReady or preparing, so
            // the cast player's current item is left untouched.
            if (isKeepingCastContent) return player

            val currentContentIsStream = contentConfig.isStream
            when {
                contentConfig.isDvrStream -> {
                    val position = previousPlayer?.let {
                        startPosition
                    } ?: WINDOW_MAX_SIZE // Устанавливаем старт на лайв, чтоб был буфер 4 часа
                    (player as CastPlayer).setMediaItem(contentConfig.mediaItem, position)
                }
                currentContentIsStream -> (player as CastPlayer).apply {
                    setMediaItem(contentConfig.mediaItem)
                    seekToDefaultPosition()
                }
                else -> (player as CastPlayer).setMediaItem(contentConfig.mediaItem, startPosition)
            }
        } else {
            with(player) {
                playerViewStateListener.applyState(PlayerViewState.LocalContent(this))
                // An existing playlist is kept. The seek below happens only when switching from a
                // previous player, and streams go to their default position.
                if (this.mediaItemCount == 0) {
                    player.setMediaItem(contentConfig.mediaItem)
                }
                previousPlayer?.let {
                    when {
                        contentConfig.isStream -> seekToDefaultPosition()
                        else -> seekTo(startPosition)
                    }
                }
            }
        }

        with(player) {
            this.playWhenReady = playWhenReady
            prepare()
        }

        return player
    }
}
