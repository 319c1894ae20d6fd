/*
 * Opens RootActivity through a VIEW deep link to translation 7003 and waits for the
 * StreamPlayerFragment whose player carries that media item. It then checks the item's HLS address
 * and live configuration, that playback starts, the mute button's icon and volume, and the
 * fullscreen button, which moves the player's container into the activity's fullscreen layer and
 * back.
 */
package ru.syvovio.client.features.videoplayer.stream

import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.exoplayer2.ui.StyledPlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.syvovio.client.R
import ru.syvovio.client.features.root.RootActivity
import ru.syvovio.client.features.videoplayer.allFragments
import ru.syvovio.client.features.videoplayer.assertShows
import ru.syvovio.client.features.videoplayer.playing
import ru.syvovio.client.features.videoplayer.waitUntil

@RunWith(RobolectricTestRunner::class)
class StreamPlayerFragmentTest {

    @Test
    fun airLinkPlaysTheTranslationsStreamWithMuteAndFullscreen() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ntv://air/7003"))
        val root = Robolectric.buildActivity(RootActivity::class.java, link).setup().get()
        var fragment: StreamPlayerFragment? = null
        // The fragment is looked up on every pass because it is added after setup, possibly inside
        // a child fragment manager.
        waitUntil {
            fragment = root.supportFragmentManager.allFragments().filterIsInstance<StreamPlayerFragment>().firstOrNull()
            // a preroll may hold the view first, with its own player; then the translation's comes
            fragment?.view?.findViewById<StyledPlayerView>(R.id.video_view)?.player?.currentMediaItem?.mediaId == "7003"
        }
        val view = fragment!!.requireView()
        val player = view.findViewById<StyledPlayerView>(R.id.video_view).player!!
        // the stand-in's translation 7003 (HLS only), as a live item
        assertEquals("https://media.broadcaster.example/live/festival/index.m3u8", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(player.currentMediaItem!!.liveConfiguration != null)
        waitUntil { player.playing() }

        // The starting volume is read, not assumed. With 1f, the first click gives 0f and the
        // second restores 1f; with 0f, the expected values swap.
        val volume = player.volume
        assertShows(view, R.id.mute, R.drawable.exo_styled_controls_not_muted)
        view.findViewById<View>(R.id.mute).performClick()
        assertEquals(if (volume > 0f) 0f else 1f, player.volume)
        assertShows(view, R.id.mute, R.drawable.exo_styled_controls_muted)
        view.findViewById<View>(R.id.mute).performClick()
        assertEquals(volume, player.volume)

        assertShows(view, R.id.fullscreen, R.drawable.ic_enter_fullscreen)
        view.findViewById<View>(R.id.fullscreen).performClick()
        // The click sets the activity's fullscreenEnabled flag and switches the icon to the exit
        // drawable.
        assertTrue(root.fullscreenEnabled)
        assertShows(view, R.id.fullscreen, R.drawable.ic_exit_fullscreen)
        // the player's container now sits in the activity's fullscreen layer
        val container = view.parent as View
        assertEquals(R.id.player_container_view, container.id)
        assertEquals(R.id.fullscreen, (container.parent as View).id)
        // A second click leaves fullscreen and clears the flag.
        view.findViewById<View>(R.id.fullscreen).performClick()
        assertFalse(root.fullscreenEnabled)
    }
}
