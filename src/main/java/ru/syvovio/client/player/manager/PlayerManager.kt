package ru.syvovio.client.player.manager

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import ru.syvovio.client.player.ads.AdsManager
import ru.syvovio.client.player.cast.CastManager
import ru.syvovio.client.player.helpers.ContentToAdsSwitcher
import ru.syvovio.client.player.helpers.PlayerInitializer
import ru.syvovio.client.player.listeners.GlobalPlayerListener
import ru.syvovio.client.player.listeners.PlayerViewState
import ru.syvovio.client.player.listeners.PlayerViewStateListener
import ru.syvovio.client.utils.L

class PlayerManager constructor(
    private val localPlayer: Player,
    private val contentConfig: ContentConfig,
    adsManager: AdsManager? = null,
    private val playerViewStateListener: PlayerViewStateListener,
    private val onCompletePlay: (() -> Unit)? = null,
    private val extCastSessionListener: ((Boolean) -> Unit)? = null,
) {

    private val contentToAdsSwitcher: ContentToAdsSwitcher? =
        if (adsManager != null)
            ContentToAdsSwitcher(
                adsManager,
                playerViewStateListener,
                localPlayer,
                onCompletePlay
            ) else null

    /**
     * Fires on every cast state change; only a flip between connected and not connected switches
     * players.
     */
    private val castListener = CastStateListener { state ->
        val isConnected = state == CastState.CONNECTED
        try {
            // new connected or disconnect state
            if (isConnected != isCastActive) {

                isCastActive = isConnected
                extCastSessionListener?.invoke(isCastActive)

                initPlayerByState(if (isCastActive) PlayState.PlayCastPlayer else PlayState.PlayLocalPlayer)

            }
        } catch (e: Exception) {
            L.e(e)
        }
    }

    // it means that Cast is enabled state on global level
    private var isCastActive: Boolean = false

    private var currentPlayer: Player? = null

    // prevents from duplication of a state
    private var currentState: PlayState? = null

    private var globalPlayerListener: GlobalPlayerListener? = null

    private val playerInitializer = PlayerInitializer(
        contentConfig,
        contentToAdsSwitcher,
        playerViewStateListener
    )

    /**
     * Clearing currentPlayer makes the first READY apply the saved position again.
     */
    fun play(isRestart: Boolean = false) {
        currentPlayer = null
        isCastActive = CastManager.isSessionAvailable()
        extCastSessionListener?.invoke(isCastActive)
        initPlayerByState(stateDependsOnContent(), isRestart)

        if (!contentConfig.isNotCastingContent) {
            // Registered after the first init so the connect/disconnect checks compare against the
            // state set here.
            CastContext.getSharedInstance()?.addCastStateListener(castListener)
        }
    }

    // use that method only for casting when checkin was passed
    fun forceCast() {
        initPlayerByState(PlayState.PlayCastPlayer)
    }

    fun seekToPosition(pos: Long) {
        currentPlayer?.seekTo(pos)
    }

    /**
     * Does not release the players; only listeners and ad switching are torn down.
     */
    fun destroy() {
        CastContext.getSharedInstance()?.removeCastStateListener(castListener)
        globalPlayerListener?.removeFromPlayer()
        contentToAdsSwitcher?.destroy()
    }

    fun isCastPlayer(): Boolean {
        return currentPlayer is CastPlayer
    }

    private fun initPlayerByState(state: PlayState, isRestart: Boolean = false) {
        // if will be a case when method is called on the same player multiple times
        // then content will be re-initialized and playing position will be set as null again
        if (currentState == state && !isRestart) return
        currentState = state

        // Captured before switching so the initializer and the initial seek can tell a fresh start
        // (null) from a handover between players.
        val previousPlayer = currentPlayer

        // Detach the old listener first, otherwise the previous player would keep firing finish
        // and error callbacks.
        globalPlayerListener?.removeFromPlayer()

        globalPlayerListener = GlobalPlayerListener(
            onReadyToInitialSeek = {
                if (previousPlayer == null) {
                    // Only on a fresh start; on a handover the previous player's position is kept
                    // instead.
                    contentConfig.savedPosition?.let { pos -> seekToPosition(pos) }
                }
            },
            onLocalPlayingChanged = { isPlaying ->
                contentToAdsSwitcher?.onContentPlayingChanged(isPlaying)
            }
        )
        when (state) {
            PlayState.PlayLocalPlayer -> {
                currentPlayer = localPlayer

                globalPlayerListener?.addFinishLocalListener {
                    // When ads are present the switcher decides what follows content, otherwise
                    // completion is reported directly.
                    contentToAdsSwitcher?.onContentFinished() ?: onCompletePlay?.invoke()
                }

                globalPlayerListener?.addErrorListener { error ->
                    if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                        L.e("PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW")
                        // Falling behind the live window is recovered by a full restart, which
                        // resets state and seeks anew.
                        play(isRestart = true)
                    } else {
                        L.e("PLaybackException $error")
                        contentToAdsSwitcher?.pauseAd(isDestroyAdAllowed = true)
                        playerViewStateListener.applyState(PlayerViewState.PlayerError)
                    }
                }

                playerInitializer.initPlayer(localPlayer, previousPlayer)
            }

            PlayState.PlayCastPlayer -> {
                currentPlayer = CastManager.castPlayerInstance(true)

                globalPlayerListener?.addFinishCastListener {
                    onCompletePlay?.invoke()
                    CastManager.endSessionIfNeeded()
                }

                playerInitializer.initPlayer(CastManager.castPlayerInstance()!!, previousPlayer)
            }

            PlayState.ConnectToCurrentCastPlayer -> {
                currentPlayer = CastManager.castPlayer

                globalPlayerListener?.addFinishCastListener {
                    onCompletePlay?.invoke()
                    CastManager.endSessionIfNeeded()
                }
                playerInitializer.initPlayer(
                    requireNotNull(CastManager.castPlayer),
                    previousPlayer,
                    isKeepingCastContent = true
                )
            }

            PlayState.IgnoreConnectToCastPlayer -> {
                playerViewStateListener.applyState(PlayerViewState.IgnoreCastContent)
                // Returns before attaching any listener or ads, leaving the current remote content
                // untouched.
                return
            }

        }

        currentPlayer?.let {
            globalPlayerListener?.addToPlayer(it, isCastPlayer())
        }

        // Ads run only on the local player.
        if (!isCastPlayer())
            contentToAdsSwitcher?.initAdsIfNeeded()
    }

    /**
     * Chooses the start state on open: same remote media reconnects, different media of another
     * stream type is replaced only if allowed, no session plays locally.
     */
    private fun stateDependsOnContent(): PlayState {
        // from here it should be only the first entry point of casting
        // diff content should set casting to the state
        if (CastManager.castPlayer != null) {

            // if the same type of casting is on (audio or stream) then stream or audio will continue playing at the last playing position
            // basically it will not call play for remote player

            if (CastManager.castPlayer?.isCastSessionAvailable == false || contentConfig.isNotCastingContent) {
                // A lingering cast player without a session, or content that must not be cast,
                // ends the session and plays locally.
                CastManager.endSessionIfNeeded()
                return PlayState.PlayLocalPlayer
            }

            // need to check if the player is opened and playing something
            // in this case we need to check the current content
            // if we open player again for the same content then it needs to continue playing as is
            // if we open for the different one then it needs to replace current content and start playing at start

            // checks if remote player is empty, so basically should start playing remote player from position provided
            if (CastManager.castPlayer?.currentMediaItem == null) {
                // An empty remote player takes this content from the saved position.
                return PlayState.PlayCastPlayer
            }

            // this check if content is the same it will be connected to remote player and start looking at last position
            if (contentConfig.mediaItem.mediaId == CastManager.getCurrentMediaId()) {
                return PlayState.ConnectToCurrentCastPlayer

            // this will check if current Cast stream type is different from the content player opened then new stream (or video) will start at given position
            } else {
                // Compares live-versus-on-demand type of the remote media with this content.
                val isDifferentStreamType =
                    CastManager.currentCastMediaIsStream() != contentConfig.isStream

                if (isDifferentStreamType) {
                    if (contentConfig.isAllowedReplaceDiffCastTypes)
                        return PlayState.PlayCastPlayer
                    else
                        return PlayState.IgnoreConnectToCastPlayer
                } else {
                    return PlayState.PlayCastPlayer
                }
            }
        } else {
            CastManager.endSessionIfNeeded()
            return PlayState.PlayLocalPlayer
        }
    }

}
