/*
 * Downloads a video through the app's download manager and VideoDownloadService, then plays it
 * offline in VodPlayerActivity. Robolectric only records service starts, so runStartedService
 * takes the next start intent aimed at VideoDownloadService and hands it to one ServiceController,
 * created on first use and reused after that. The main test runs one ordered lifecycle: mark the
 * network validated, add the video to the cache, run the service, wait for completion, play with
 * subtitles, seek by time code, keep the position on stop, then remove the video and wait for the
 * downloads to go idle before destroying the service. The second test only reads the
 * DownloadRequest sent for a signed link.
 */
package ru.syvovio.client.utils.video_downloads

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.ui.StyledPlayerView
import java.time.Duration
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities
import ru.syvovio.client.R
import ru.syvovio.client.di.Injector
import ru.syvovio.client.features.videoplayer.vod.VodPlayerActivity
import ru.syvovio.client.features.videoplayer.vod.VodPlayerFragment
import ru.syvovio.client.features.videoplayer.waitUntil
import ru.syvovio.client.model.Settings
import ru.syvovio.client.model.network_old.NtFacade
import ru.syvovio.client.model.network_old.value.nt.NtVideo

@RunWith(RobolectricTestRunner::class)
class VideoDownloadTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Stays null until the first runStartedService; it is kept so that later commands reach the
     * same service instance.
     */
    private var service: ServiceController<VideoDownloadService>? = null

    /** Android's part: the service the app asked for is created once and handed each command. */
    private fun runStartedService() {
        // generateSequence keeps calling nextStartedService and skips starts of other services;
        // when the recorded starts run out, null ends the sequence and first throws
        // NoSuchElementException.
        val intent = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == VideoDownloadService::class.java.name }
        // The command is delivered with flags 0 and startId 1.
        service = (service ?: Robolectric.buildService(VideoDownloadService::class.java).create())
            .withIntent(intent).startCommand(0, 1)
    }

    /**
     * The server stand-in answers a video by its page link (/video/<id>/) but not the player's own
     * /v/<id> request, so the player loads the downloaded copy, as it does offline.
     */
    @Test
    fun downloadedVideoPlaysOfflineWithItsSubtitlesAndTimeCodesKeepsItsPlaceAndIsDeleted() {
        // the device's network is up and checked (downloads wait for that)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Marks the active network as validated, which the downloads wait for before starting.
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) }
        )
        val manager = Injector.appComponent().videoDownloadManager()
        // The network read runs on a separate executor, and get() blocks until it returns; the !!
        // fails the test if no video comes back.
        val video = Executors.newSingleThreadExecutor().submit<NtVideo?> { NtFacade.getVideoConcrete("/video/2005/") }.get()!!
        val progress = mutableListOf<Int>()

        manager.addToLocalCache(video)
        // isCached is already true straight after adding, before the service has downloaded
        // anything.
        assertTrue(manager.isCached(video))
        runStartedService()
        waitUntil(30) {
            // Every progress value seen while polling is recorded; the check below needs the last
            // one to be 100.
            manager.statusMap[2005L]?.let { progress += it.progress }
            manager.statusMap[2005L]?.isCompleted == true
        }
        assertEquals(100, progress.last())
        val link = manager.getFullyCachedLink(video)!!
        assertTrue(link, link.endsWith("/vod/2005/360.mp4"))

        // Subtitles are switched on before the activity is built, so the player is set up with
        // them.
        Settings.getInst().setSubtitlesEnabled(true)
        val screen = Robolectric.buildActivity(VodPlayerActivity::class.java, VodPlayerActivity.intent(app, 2005L, "Downloads")).setup()
        var fragment: VodPlayerFragment? = null
        var player: Player? = null
        // Polls until the fragment tagged "vod_fragment" exists and its player view holds a player
        // with a current media item.
        waitUntil(30) {
            fragment = screen.get().supportFragmentManager.findFragmentByTag("vod_fragment") as VodPlayerFragment?
            player = fragment?.view?.findViewById<StyledPlayerView>(R.id.video_view)?.player
            player?.currentMediaItem != null
        }
        // the downloaded copy, with its subtitles and no ads
        val item = player!!.currentMediaItem!!.localConfiguration!!
        assertEquals(link, item.uri.toString())
        // Exactly one subtitle track is attached; single() fails on none or several.
        assertEquals("https://media.broadcaster.example/vod/2005/ru.vtt", item.subtitleConfigurations.single().uri.toString())
        assertFalse(player!!.isPlayingAd)

        // time codes: the second one seeks to 00:05:00
        val view = fragment!!.requireView()
        view.findViewById<View>(R.id.button_time_codes).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = fragment!!.childFragmentManager.findFragmentByTag("timecodes_dialog")!!.requireView()
            .findViewById<RecyclerView>(R.id.timecodesList)
        list.measure(0, 0)
        // Without measure and layout the RecyclerView creates no child views, and getChildAt would
        // return null.
        list.layout(0, 0, 1000, 1000)
        assertEquals(3, list.adapter!!.itemCount)
        // Child 1 is the second time code, and 300_000 ms is the 00:05:00 it seeks to.
        list.getChildAt(1).performClick()
        // Advancing the main looper's clock by 300 ms lets the player carry out the seek.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(300_000L, player!!.currentPosition)

        // leaving keeps the position for the next start
        screen.pause().stop()
        // Pausing and stopping the activity stores the position under the id as the string "2005".
        assertEquals(300_000L, Injector.appComponent().dbClient().getVideoPosition("2005"))
        screen.destroy()

        manager.removeFromLocalCache(video)
        assertFalse(manager.isCached(video))
        assertNull(manager.getFullyCachedLink(video))
        // Removal clears the manager's own state at once (cached flag, link and status) before the
        // service processes it.
        assertNull(manager.statusMap[2005L])
        // The removal reaches the service as another start command.
        runStartedService()
        // the removal ends before the service does, so nothing asks to restart it after this test
        val downloads = service!!.get().loadManager
        // The service is destroyed only after the download manager is idle with no current
        // downloads.
        waitUntil(30) { downloads.isIdle && downloads.currentDownloads.isEmpty() }
        service!!.destroy()
    }

    @Test
    fun aSignedLinkIsDownloadedWithItsTokenAsGiven() {
        val manager = Injector.appComponent().videoDownloadManager()
        // The token holds percent-encoded characters; the check below needs them kept exactly as
        // given, with "&download=fast" appended.
        val link = "https://media.broadcaster.example/vod/2005/360.mp4?token=a%2Bb%3D%3D&exp=1"
        val video = NtVideo(JSONObject("""{"id": 2099, "title": "Signed", "playback": {"video": "$link"}}"""))

        manager.addToLocalCache(video)
        // The request is read from the recorded start intent; the service itself never runs in
        // this test.
        val request = shadowOf(app).nextStartedService.getParcelableExtra<DownloadRequest>(DownloadService.KEY_DOWNLOAD_REQUEST)!!
        assertEquals("$link&download=fast", request.uri.toString())
        // Removes the entry again, so no cache entry is left behind.
        manager.removeFromLocalCache(video)
    }
}
