/*
 * Builds one preroll slot of VtvAdSdk for each test and records each listener callback it makes as
 * a string in events, with request URLs in urls. prepare calls prepareAd and runs the main looper
 * until onAdPrepared sets prepared; play calls playAd and runs until onAdsBlockCompleted sets
 * completed. Tests compare the recorded events as a set where the order of loading callbacks may
 * vary, and as an ordered sublist for the playing phase. The @Config application is the plain
 * android Application, so the app's own application class is not created.
 */
package tv.valvoro.ads

import android.os.Looper
import android.widget.FrameLayout
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.valvoro.ctc_android_adsdk.view.VASTHolderView
import ru.valvoro.models.TrackingEvent
import standin.StandInServer
import tv.valvoro.ads.entries.Ad
import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdProcessingListener
import tv.valvoro.ads.listeners.AdsBlockListener

/** One ad slot of the SDK against the stand-in ad servers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VtvAdSdkTest {

    /**
     * Iteration works on a snapshot, so callbacks that append while the test reads the list don't
     * make it throw.
     */
    private val events = CopyOnWriteArrayList<String>()
    private val urls = CopyOnWriteArrayList<String?>()
    /**
     * Stays null until onAdPrepared; prepare loops on exactly that.
     */
    private var prepared: Boolean? = null
    private var completed = false

    @Before
    fun setUp() {
        StandInServer.shared()
    }

    @Test
    fun prerollCreativePlaysToItsEndAndTheBlockCompletes() {
        val sdk = slot("https://vast.adtest.example/inline.xml")
        assertTrue(prepare(sdk))
        play(sdk)
        // The set check allows any order and ignores repeats; the next line fixes the order of the
        // playing callbacks.
        assertEquals(setOf("request", "creativeLoaded", "endProcessing", "prepared true", "started", "start", "end", "completed"), events.toSet())
        assertEquals(listOf("started", "start", "end", "completed"), events.filter { it in setOf("started", "start", "end", "completed") })
    }

    @Test
    fun wrapperIsFollowedToItsInlineAdWithTheWrapperTracking() {
        val sdk = slot("https://vast.adtest.example/wrapper.xml")
        assertTrue(prepare(sdk))
        // Reads the parsed ad out of the current ad's VAST view; single() needs exactly one
        // creative.
        val ad = (sdk.adQueue.getCurrentAd()!!.view as VASTHolderView).adPrepareUseCase.creatives.single().ad
        assertEquals("sdk-inline", ad.ID)
        // The resolved ad keeps the impressions of both the wrapper and the inline ad.
        assertTrue(ad.impression.any { "ad=sdk-wrapper" in it } && ad.impression.any { "ad=sdk-inline" in it })
        val starts = ad.creatives.single().trackingEvents.filter { it.type == TrackingEvent.EventType.start }.map { it.trackUrl!! }
        // Two start trackers: one comes from the wrapper and one from the inline ad.
        assertEquals(2, starts.size)
        assertTrue(events.contains("wrapper"))
    }

    @Test
    fun emptyAnswersLeaveTheSlotWithoutAds() {
        assertFalse(prepare(slot("https://ads.broadcaster.example/vast?slot=none")))
        // Reset between the two slots, because prepare waits for prepared to become non-null
        // again.
        events.clear(); prepared = null
        assertFalse(prepare(slot("https://vast.adtest.example/nobanner.xml")))
        assertTrue(events.contains("noAd"))
    }

    @Test
    fun requestEventCarriesTheUrlAsRequested() {
        assertFalse(prepare(slot("https://ads.broadcaster.example/vast?slot=none&x={{NOT_SET}}")))
        val sent = "https://ads.broadcaster.example/vast?slot=none&x="
        // urls gets one entry from onAdRequest and one from onAdRequestError; both show the braced
        // placeholder replaced by nothing.
        assertEquals(listOf(sent, sent), urls)
    }

    @Test
    fun creativeThatCannotBePlayedIsReportedAndTheBlockEnds() {
        val sdk = slot("https://vast.adtest.example/unplayable.xml")
        assertTrue(prepare(sdk))
        play(sdk)
        // events.toString() is the failure message; only the presence of these events is checked,
        // not their order.
        assertTrue(events.toString(), events.containsAll(listOf("error", "end", "completed")))
    }

    /**
     * Each slot has a single VAST entry and is built on a FrameLayout that is not attached to any
     * window.
     */
    private fun slot(url: String) = VtvAdSdk.Builder(Ad.Position.Preroll, listOf(Ad.Vast.Builder(url).build()), FrameLayout(RuntimeEnvironment.getApplication()))
        .setAdsBlockListener(object : AdsBlockListener {
            override fun onAdRequest(adData: AdData) { events += "request"; urls += adData.url }
            override fun onAdsBlockStarted() { events += "started" }
            override fun onAdPrepared(hasCreatives: Boolean) { events += "prepared $hasCreatives"; prepared = hasCreatives }
            override fun onAdsBlockCompleted() { events += "completed"; completed = true }
            override fun onAdRequestError(vastUrl: String, error: Throwable) { events += "requestError"; urls += vastUrl }
        })
        .setAdProcessingListener(object : AdProcessingListener() {
            override fun onStartPlayingAd(ad: AdData) { events += "start" }
            override fun onEndPlayingAd(ad: AdData) { events += "end" }
            // An ad with noAd true is recorded as "noAd", and any other ad as "endProcessing".
            override fun onEndProcessingAd(ad: AdData) { events += if (ad.noAd == true) "noAd" else "endProcessing" }
            override fun onAdError(ad: AdData, error: Throwable) { events += "error" }
            override fun onCreativeLoaded(ad: AdData) { events += "creativeLoaded" }
            override fun onGotWrapperAd(ad: AdData) { events += "wrapper" }
            override fun onTrackingFailed(ad: AdData, error: Throwable?) { events += "trackingFailed ${ad.adTrackingUrl}" }
        })
        .build()

    private fun prepare(sdk: VtvAdSdk): Boolean {
        sdk.prepareAd()
        runUntil { prepared != null }
        return prepared!!
    }

    private fun play(sdk: VtvAdSdk) {
        sdk.playAd(60_000)
        runUntil { completed }
    }

    /** Runs the main looper, moving the clock so that the ad player plays. */
    private fun runUntil(done: () -> Boolean) {
        // A 20-second wall-clock limit; check then throws an IllegalStateException that lists the
        // events recorded so far.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out: $events" }
            // Advancing the looper's clock in 50 ms steps makes the ad player's timed posts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }
}
