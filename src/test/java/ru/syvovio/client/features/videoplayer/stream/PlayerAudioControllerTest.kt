/*
 * Checks PlayerAudioController across two ExoPlayer instances that share one PlayerVolumeStore.
 * The mute state carries from one player to the next, a stopped player keeps its last volume, and
 * losing audio focus zeroes the volume while the stored mute flag stays unchanged.
 */
package ru.syvovio.client.features.videoplayer.stream

import android.media.AudioManager
import com.google.android.exoplayer2.ExoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlayerAudioControllerTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun muteFollowsTheSharedStateAndTheAudioFocus() {
        val store = PlayerVolumeStore()
        val controller = PlayerAudioController(context, store)
        val first = ExoPlayer.Builder(context).build()

        controller.start(first)
        assertEquals(1f, first.volume)
        controller.toggleMute()
        assertTrue(store.isMuted())
        assertEquals(0f, first.volume)

        // The next channel's player starts muted, as the user left the sound.
        controller.stop()
        val second = ExoPlayer.Builder(context).build()
        controller.start(second)
        assertEquals(0f, second.volume)
        // After stop, toggling reaches only the second player; the first stays at the 0f it had
        // when detached.
        controller.toggleMute()
        assertEquals(1f, second.volume)
        assertEquals(0f, first.volume)

        // Another app taking the focus silences the player without touching the mute state.
        val audioManager = shadowOf(context.getSystemService(AudioManager::class.java))
        // Robolectric's shadow keeps the focus request the controller made in start, and calling
        // its listener acts as another app taking the focus.
        audioManager.lastAudioFocusRequest.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        assertEquals(0f, second.volume)
        assertEquals(false, store.isMuted())
        // The test built these players, so it releases them itself.
        first.release()
        second.release()
    }
}
