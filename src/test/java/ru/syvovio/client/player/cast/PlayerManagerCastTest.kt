/*
 * Checks that PlayerManager moves playback between the local ExoPlayer and a CastPlayer when the
 * cast state changes, carrying the media item, the position and play-when-ready across in both
 * directions. ShadowCastContext replaces the cast framework, so the test drives the state with
 * moveTo. PlayerManager reports each switch through PlayerViewStateListener, and the test reads
 * the last reported state to find the active player.
 */
package ru.syvovio.client.player.cast

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.gms.cast.framework.CastState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.syvovio.client.player.listeners.PlayerViewState
import ru.syvovio.client.player.listeners.PlayerViewStateListener
import ru.syvovio.client.player.manager.ContentConfig
import ru.syvovio.client.player.manager.PlayerManager

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowCastContext::class])
class PlayerManagerCastTest {

    @Test
    fun castConnectionHandsTheCurrentPositionOverAndBack() {
        val cast = ShadowCastContext.install()
        val local = ExoPlayer.Builder(RuntimeEnvironment.getApplication()).build()
        val states = mutableListOf<PlayerViewState>()
        val manager = PlayerManager(
            localPlayer = local,
            contentConfig = ContentConfig(
                MediaItem.Builder().setUri("https://media.example/v/7.m3u8").setMediaId("7").build(),
                isStream = false,
            ),
            playerViewStateListener = object : PlayerViewStateListener {
                override fun applyState(state: PlayerViewState) {
                    states += state
                }
            },
        )
        // Playing, then seeking to 83 000 ms, gives the handover a known position to carry.
        manager.play()
        local.seekTo(83_000)

        // Connecting must make the manager report CastContent, with the cast player holding item 7
        // at 83 000 ms and playing, and the local player stopped to idle.
        cast.moveTo(CastState.CONNECTED)

        val castState = states.last() as PlayerViewState.CastContent
        val castPlayer = castState.player as CastPlayer
        assertEquals("7", castPlayer.currentMediaItem?.mediaId)
        assertEquals(83_000, castPlayer.currentPosition)
        assertTrue(castPlayer.playWhenReady)
        assertEquals(Player.STATE_IDLE, local.playbackState)
        assertTrue(manager.isCastPlayer())

        // Seeking on the cast side to 95 000 ms shows that the position flows back on disconnect,
        // not only the one saved before casting.
        castPlayer.seekTo(95_000)
        cast.moveTo(CastState.NOT_CONNECTED)

        assertTrue(states.last() is PlayerViewState.LocalContent)
        assertEquals(95_000, local.currentPosition)
        assertEquals(false, manager.isCastPlayer())
        // The test built the local player, so it releases it itself after destroying the manager.
        manager.destroy()
        local.release()
    }
}
