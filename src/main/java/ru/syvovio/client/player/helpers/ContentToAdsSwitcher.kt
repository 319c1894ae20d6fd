/*
 * Coordinates content playback with ads by reacting to AdsManager callbacks. It pauses the content
 * player while an ad plays, switches the view state between the ad player and the content player,
 * and resumes content when the ads hand back control. The other methods pass content events on to
 * AdsManager. initAdsIfNeeded installs the listener before starting the manager, and destroy only
 * detaches that listener.
 */
package ru.syvovio.client.player.helpers

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import ru.syvovio.client.player.ads.AdsManager
import ru.syvovio.client.player.ads.AdsManagerListener
import ru.syvovio.client.player.listeners.PlayerViewState
import ru.syvovio.client.player.listeners.PlayerViewStateListener

class ContentToAdsSwitcher(
    private val adsManager: AdsManager,
    private val playerViewStateListener: PlayerViewStateListener,
    private val player: Player,
    private val onComplete: (() -> Unit)? = null
) {
    fun initAdsIfNeeded() {
        adsManager.setAdsManagerListener(object : AdsManagerListener {
            override fun onPreparingPreRoll() {
                playerViewStateListener.applyState(PlayerViewState.LocalContentWithPreparingPreRoll(player))
            }

            override fun onPlayAds(adsPlayer: ExoPlayer) {
                player.playWhenReady = false
                playerViewStateListener.applyState(PlayerViewState.LocalAdv(adsPlayer))
            }

            override fun onPlayContent(afterPostRoll: Boolean) {
                when {
                    afterPostRoll -> onComplete?.invoke()
                    // Content is resumed and the view switched only if it was paused; after a
                    // post-roll only onComplete runs and the content player is left as it is.
                    !player.playWhenReady -> {
                        player.playWhenReady = true
                        playerViewStateListener.applyState(PlayerViewState.LocalContent(player))
                    }
                }
            }
        })
        adsManager.start()
    }

    fun onContentPlayingChanged(isPlaying: Boolean) {
        adsManager.onContentPlayingChanged(isPlaying)
    }

    fun onContentFinished() {
        adsManager.onContentEnded()
    }

    fun pauseAd(isDestroyAdAllowed: Boolean = false) {
        // Calling this before the manager is initialized does nothing.
        if (adsManager.isInitialized()) {
            adsManager.pause(isDestroyAdAllowed)
        }
    }

    fun destroy() {
        adsManager.setAdsManagerListener(null)
    }
}
