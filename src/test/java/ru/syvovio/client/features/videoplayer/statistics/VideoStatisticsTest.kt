/*
 * Runs HeartbeatTicker on the main looper's fake clock and compares the list of beat labels after
 * each span of time. The Mediascope and stat-link trackers are driven into real requests, and the
 * test checks the URIs that the RecordedRequests rule captures for each host. Both tests share one
 * coroutine scope, which is cancelled after each test.
 */
package ru.syvovio.client.features.videoplayer.statistics

import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.syvovio.client.ads.AdvertisingIdProvider
import ru.syvovio.client.common.PreferencesManager
import ru.syvovio.client.features.videoplayer.RecordedRequests
import ru.syvovio.client.features.videoplayer.statistics.events.NtvVideoAnalyticsActionStartEvent
import ru.syvovio.client.features.videoplayer.statistics.events.NtvVideoAnalyticsActionStopEvent
import ru.syvovio.client.mediascope.MediascopeAnalyticsTracker
import ru.syvovio.client.mediascope.events.VodHeartbeatMediascopeEvent
import ru.syvovio.client.mediascope.events.VodStartMediascopeEvent
import ru.syvovio.client.mediascope.events.VodStopMediascopeEvent
import ru.syvovio.client.utils.DeviceUtils

/**
 * The player's statistics as the VOD player drives them: the heartbeat ticker's 1- and 30-second
 * beats, Mediascope's start/heartbeat/stop requests and the stat-link start/stop pings, read from
 * the requests that leave the app (the counter hosts are the server stand-ins').
 */
@RunWith(RobolectricTestRunner::class)
class VideoStatisticsTest {

    /**
     * The ticker and both trackers run in this scope, so tearDown cancels all their coroutines and
     * none outlives its test.
     */
    private val scope = MainScope()

    @get:Rule
    val requests = RecordedRequests()

    @After
    fun tearDown() = scope.cancel()

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * This never fails on timeout: after 20 seconds it returns whatever matches, and the caller's
     * size assertion then reports the real count.
     */
    private fun waitForRequests(host: String, count: Int): List<String> {
        val end = System.currentTimeMillis() + 20_000
        while (requests.count { host in it } < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return requests.filter { host in it }
    }

    @Test
    fun heartbeatTicksOnlyWhileWatching() {
        val beats = mutableListOf<String>()
        val ticker = HeartbeatTicker(scope, { beats += "1s" }, { beats += "30s" })
        ticker.start()
        // 31 watched seconds give a single 1-second beat, not one per second, and the first
        // 30-second beat.
        idle(31)
        assertEquals(listOf("1s", "30s"), beats)
        ticker.pausedWatchingVideo(true)
        idle(60)
        ticker.pausedWatchingVideo(false)
        // Paused time is not counted. One second was watched after the first 30-second beat, and
        // these 28 seconds bring it to 29, so nothing fires yet. The idle(1) below reaches 30 and
        // adds the second 30-second beat.
        idle(28)
        assertEquals(listOf("1s", "30s"), beats)
        idle(1)
        ticker.stop()
        // After stop, 60 more seconds bring no beat.
        idle(60)
        assertEquals(listOf("1s", "30s", "30s"), beats)
    }

    /** The Play services lookup answers only on a device with Play services; here it has one id. */
    private val advertisingId = object : AdvertisingIdProvider {
        override suspend fun getAdvertisingId(): String = "ad-1"
    }

    @Test
    fun startHeartbeatAndStopReachMediascopeAndTheStatLink() {
        val mediascope = MediascopeAnalyticsTracker(scope, advertisingId, PreferencesManager.getInst())
        // sent before the tracker has its base address: kept and sent once it has
        mediascope.sendEvent(VodStartMediascopeEvent(2002, 20_000))
        mediascope.sendEvent(VodHeartbeatMediascopeEvent(2002, 50_000))
        mediascope.sendEvent(VodStopMediascopeEvent(2002, 61_500))
        val counted = waitForRequests("tns-counter.ru", 3)
        assertEquals(3, counted.size)
        // Every request carries the advertising id from the provider above and the video id 2002.
        assertTrue(counted.all { "dvt=ad-1" in it && "idlc=2002" in it })
        // After type=2& come the event kind (1 for start, 2 for heartbeat, 0 for stop) and the
        // position in whole seconds. 20_000 ms gives fts=20 and 61_500 ms gives fts=61, so the
        // fraction is dropped. A set is compared because the requests may arrive in any order.
        assertEquals(
            setOf("view=1&fts=20", "view=2&fts=50", "view=0&fts=61"),
            counted.map { it.substringAfter("type=2&") }.toSet()
        )

        val pings = NtvVideoAnalyticsTracker(scope, DeviceUtils())
        pings.sendEvent(NtvVideoAnalyticsActionStartEvent("https://stat.broadcaster.example/v/2002?a="))
        // A stop without a link sends nothing, so only two requests reach the stat host.
        pings.sendEvent(NtvVideoAnalyticsActionStopEvent(null))
        pings.sendEvent(NtvVideoAnalyticsActionStopEvent("https://stat.broadcaster.example/v/2002?a="))
        val stat = waitForRequests("stat.broadcaster.example", 2)
        assertEquals(2, stat.size)
        // The tracker adds its action code right after the link's trailing ?a=, s for start and e
        // for stop, and then adds the quality and device parameters.
        assertEquals(setOf("s", "e"), stat.map { it.substringAfter("?a=").substringBefore("&") }.toSet())
        assertTrue(stat.all { "&quality=" in it && "&d=android&deviceId=" in it })
    }
}
