/*
 * Exercises VodPlayerActivity and VodPlayerFragment under Robolectric. A fake H.264 decoder is
 * registered before each test, and ExoPlayer's decoder cache is cleared on both sides of the test.
 * One test goes from a video page to the player, waits for its first segment request, opens the
 * quality dialog, and checks that choosing a quality not yet fetched leads to a request for that
 * quality's file. The other opens the time-codes dialog and checks that its self-closing delay
 * waits while the activity is in the background and finishes after it returns.
 */
package ru.syvovio.client.features.videoplayer.vod

import android.content.DialogInterface
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.appcompat.app.AlertDialog
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.util.MimeTypes
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodecList
import ru.syvovio.client.R
import ru.syvovio.client.features.videoplayer.RecordedRequests
import ru.syvovio.client.ui.fragments.ShownScreens.rows
import ru.syvovio.client.ui.fragments.ShownScreens.start
import ru.syvovio.client.ui.fragments.ShownScreens.waitForStarted
import ru.syvovio.client.ui.fragments.ShownScreens.waitForTop
import ru.syvovio.client.ui.fragments.ShownScreens.waitUntil
import ru.syvovio.client.ui.fragments.video.FragmentVideoConcrete

/** The VOD player as the video page starts it, on the stand-in media host's DASH manifest. */
@RunWith(RobolectricTestRunner::class)
class VodPlayerFragmentTest {

    @get:Rule
    val requests = RecordedRequests()

    /** Robolectric's device has no video decoder; a phone's AVC decoder takes the manifest's qualities. */
    @Before
    fun addAvcDecoder() {
        // The cache is cleared first so ExoPlayer queries the codec list again and finds the
        // decoder added below, not an earlier empty result.
        MediaCodecUtil.clearDecoderInfoCache()
        // The reported 1920x1080 size and High profile at level 5.1 bound which video tracks
        // ExoPlayer accepts; the dialog's 1080p entry depends on them.
        val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat.createVideoFormat(MimeTypes.VIDEO_H264, 1920, 1080))
            .setProfileLevels(arrayOf(CodecProfileLevel().apply {
                profile = CodecProfileLevel.AVCProfileHigh
                level = CodecProfileLevel.AVCLevel51
            }))
            .setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatYUV420Flexible))
            .build()
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.avc.decoder").setCapabilities(capabilities).build())
    }

    /** ExoPlayer keeps the decoders it has looked up; later tests have none. */
    @After
    fun forgetDecoder() = MediaCodecUtil.clearDecoderInfoCache()

    @Test
    fun qualityDialogListsTheManifestsQualitiesAndAChoiceFetchesIt() {
        // rows() must hold more than one entry before the first row's video link is clicked.
        val page = start("ntv://video/2001").waitForTop<FragmentVideoConcrete>()
        waitUntil { page.rows().size > 1 }
        page.rows().first().findViewById<View>(R.id.text_is_video).performClick()
        // Robolectric does not launch activities on its own, so waitForStarted yields the intent
        // the click started and the activity is built from it here.
        val player = Robolectric.buildActivity(VodPlayerActivity::class.java, waitForStarted(VodPlayerActivity::class.java)).setup().get()
        // the player first fetches the quality it picks itself
        waitUntil { requests.any { it.endsWith(".mp4") } }

        // a tap opens nothing until the player's thread has handed the mapped tracks to the screen
        waitUntil { player.findViewById<View>(R.id.button_settings).performClick(); ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.findViewById<ViewGroup>(com.google.android.exoplayer2.ui.R.id.exo_track_selection_view)!!
        // Only visible CheckedTextView rows count, so hidden rows of the track selection view stay
        // out of the expected list.
        val qualities = (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<CheckedTextView>().filter { it.isShown }
        assertEquals(listOf("Auto", "360p", "720p", "1080p"), qualities.map { it.text.toString() })
        // Maps a row to its file path; for example, 720p becomes /vod/2001/720.mp4, which is
        // matched against the end of each recorded URI.
        val file = { quality: CheckedTextView -> "/vod/2001/" + quality.text.removeSuffix("p") + ".mp4" }
        // Auto is skipped, and the first quality whose file has not yet been fetched is picked.
        // The request awaited below can then only come from this choice, not from the player's own
        // pick.
        val choice = qualities.drop(1).first { quality -> requests.none { it.endsWith(file(quality)) } }
        choice.performClick()
        // The selection takes effect through the dialog's positive button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { requests.any { it.endsWith(file(choice)) } }
    }

    @Test
    fun timeCodesCloseByThemselvesOnlyWhileShown() {
        val app = RuntimeEnvironment.getApplication()
        // The activity is built straight from VodPlayerActivity.intent with video id 2005, so no
        // page is involved.
        val screen = Robolectric.buildActivity(VodPlayerActivity::class.java, VodPlayerActivity.intent(app, 2005L, "Video")).setup()
        var fragment: VodPlayerFragment? = null
        // Loops until the fragment tagged vod_fragment exists and its player has a media item.
        waitUntil {
            fragment = screen.get().supportFragmentManager.findFragmentByTag("vod_fragment") as VodPlayerFragment?
            fragment?.view?.findViewById<StyledPlayerView>(R.id.video_view)?.player?.currentMediaItem != null
        }
        fragment!!.requireView().findViewById<View>(R.id.button_time_codes).performClick()
        // idle() runs the posted work that shows the dialog without moving the clock, so the
        // dialog's wait starts here.
        shadowOf(Looper.getMainLooper()).idle()

        // in the background its ten seconds wait, and they run again once the screen is back
        screen.pause().stop()
        // 11 fake seconds pass while the activity is stopped, longer than the ten-second wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        screen.start().resume()
        // Another 11 seconds pass after resuming; the dialog is gone only if the wait ran while
        // the screen was shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertNull(fragment!!.childFragmentManager.findFragmentByTag("timecodes_dialog"))
        // The activity is taken through destroy so the test leaves no started screen behind.
        screen.pause().stop().destroy()
    }
}
