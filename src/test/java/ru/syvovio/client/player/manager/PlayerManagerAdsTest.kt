/*
 * Checks that a pre-roll runs before the content. The PlayerManager gets an ads manager set for a
 * pre-roll only, content that does not start on its own, and a listener that records each reported
 * PlayerViewState. The test plays, then drives the main looper with real pauses through runFor
 * until the content state returns. It checks the order of states, that the content player was held
 * while the ad showed, and that the ad used a different player. The content is a generated
 * two-second silent WAV given as a data URI.
 */
package ru.syvovio.client.player.manager

import android.os.Looper
import android.util.Base64
import org.robolectric.RuntimeEnvironment
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.yandex.mobile.ads.instream.player.ad.InstreamAdView
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.syvovio.client.feature_flags.data.AdsPayload
import ru.syvovio.client.feature_flags.data.MidRolls
import ru.syvovio.client.feature_flags.data.PostRoll
import ru.syvovio.client.feature_flags.data.PreRoll
import ru.syvovio.client.player.ads.InrollLoader
import ru.syvovio.client.player.ads.YandexAdsManager
import ru.syvovio.client.player.listeners.PlayerViewState
import ru.syvovio.client.player.listeners.PlayerViewStateListener

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlayerManagerAdsTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * MainScope dispatches on the main looper, so the ads manager's coroutines advance only when
     * runFor idles it. tearDown cancels the scope so nothing outlives the test.
     */
    private val scope = MainScope()

    @After
    fun tearDown() = scope.cancel()

    /** Runs the main looper and lets the players' own threads work, for about [seconds]. */
    private fun runFor(seconds: Int, until: () -> Boolean = { false }) {
        // Each round is 20 ms of real sleep plus 100 ms of looper time, so seconds * 10 rounds
        // give about that many seconds of looper time. The condition is checked first, so one that
        // already holds returns at once.
        repeat(seconds * 10) {
            if (until()) return
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    @Test
    fun preRollPlaysBeforeContentAndContentResumesAfterIt() {
        val content = ExoPlayer.Builder(context).build()
        val adsManager = YandexAdsManager(scope, InrollLoader(context))
        // The first argument matches the media id given below. The payload turns on only the
        // pre-roll: midrolls are off with a count of zero, and the post-roll is off.
        adsManager.init(
            "42",
            AdsPayload(PreRoll(true), MidRolls(false, 0), PostRoll(false)),
            InstreamAdView(context)
        )
        val states = mutableListOf<PlayerViewState>()
        var contentPlayingDuringAd = false
        val manager = PlayerManager(
            localPlayer = content,
            contentConfig = ContentConfig(
                MediaItem.Builder().setUri(silentWav(2)).setMediaId("42").build(),
                playWhenReady = false,
                isStream = false,
            ),
            adsManager = adsManager,
            playerViewStateListener = object : PlayerViewStateListener {
                override fun applyState(state: PlayerViewState) {
                    // Captures content.playWhenReady at the moment the ad state is reported, which
                    // shows whether the content was held while the ad ran.
                    if (state is PlayerViewState.LocalAdv) contentPlayingDuringAd = content.playWhenReady
                    states += state
                }
            },
        )

        manager.play()
        // More than two states are required because the first state reported is already
        // LocalContent, so only a later LocalContent means the ad has finished.
        runFor(10) { states.lastOrNull() is PlayerViewState.LocalContent && states.size > 2 }

        assertEquals(
            listOf(
                PlayerViewState.LocalContent::class,
                PlayerViewState.LocalContentWithPreparingPreRoll::class,
                PlayerViewState.LocalAdv::class,
                PlayerViewState.LocalContent::class,
            ),
            states.map { it::class }
        )
        assertFalse(contentPlayingDuringAd)
        assertTrue(content.playWhenReady)
        // Reference inequality shows the ad played on its own player, not on the content player.
        assertTrue((states[2] as PlayerViewState.LocalAdv).player !== content)
        manager.destroy()
        content.release()
    }

    private fun silentWav(seconds: Int): String {
        // 8000 samples a second at one byte each: for 2 seconds that is 16 000 samples in a 16
        // 044-byte buffer, counting the 44-byte header.
        val samples = 8000 * seconds
        val wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN)
        // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the data,
        // which is 16 036 for 2 seconds.
        wav.put("RIFF".toByteArray()).putInt(36 + samples).put("WAVE".toByteArray())
        // The format chunk is 16 bytes: PCM (1), mono, 8000 Hz, a byte rate of 8000, a block align
        // of 1 and 8 bits per sample.
        wav.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000)
            .putShort(1).putShort(8)
        wav.put("data".toByteArray()).putInt(samples)
        // In 8-bit PCM, 0x80 is the midpoint, so every sample is silence.
        repeat(samples) { wav.put(0x80.toByte()) }
        return "data:audio/wav;base64," + Base64.encodeToString(wav.array(), Base64.NO_WRAP)
    }
}
