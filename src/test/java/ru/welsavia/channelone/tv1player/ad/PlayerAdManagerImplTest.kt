/*
 * Builds the live player's ad manager the way the player does and drives its preroll and midroll
 * slots against ad documents served by the test server. manager() fetches the channel config and
 * replaces its ad positions with the given preroll and midroll URLs. It then builds the
 * configuration, the statistic trackers, the live data source and the manager, and sets its
 * session data. Each test launches a slot on the main dispatcher through run(), and awaitCall
 * advances the main looper in step with real time until the expected callback is in `calls`.
 * Callbacks records each callback of interest as a string, in the order it arrives.
 */
package ru.welsavia.channelone.tv1player.ad

import android.os.Looper
import android.view.KeyEvent
import android.widget.FrameLayout
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.welsavia.channelone.tv1player.ValvoroSDK
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.api.entries.AdInjection
import ru.welsavia.channelone.tv1player.api.entries.JsonRpcResult
import ru.welsavia.channelone.tv1player.player.PlayerConfiguration
import ru.welsavia.channelone.tv1player.player.PlayerDataSourceMapper
import ru.welsavia.channelone.tv1player.player.model.AdPlayerSettings
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.player.model.MainStream
import ru.welsavia.channelone.tv1player.player.model.SourceInfo
import ru.welsavia.channelone.tv1player.player.model.VideoType
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManagerImpl
import ru.welsavia.channelone.tv1player.tracker.internal.TimeCountsResolverImpl
import ru.welsavia.channelone.tv1player.util.PreferencesHelperImpl
import standin.StandInServer
import tv.valvoro.ads.entries.AdData

/**
 * The live player's ad manager as the player builds it, from a channel config of the stand-in
 * player server whose ad positions name the ad server documents of each test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlayerAdManagerImplTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Callbacks writes to this list while awaitCall and the asserts read it. CopyOnWriteArrayList
     * lets each read work on a snapshot even if a write lands at the same moment.
     */
    private val calls = CopyOnWriteArrayList<String>()

    @Test
    fun prerollPlaysReportsItsTrackingThenContentStarts() {
        val manager = manager(preroll = INLINE)
        // The slot is a suspend call, so it is launched on the main dispatcher and only moves
        // forward while awaitCall runs the looper.
        run { manager.tryShowPreRollSlot() }
        awaitCall("finishPreRollSlot true")
        // Exact order: the ad starts, then ends, then the slot finishes with true, meaning a
        // preroll was shown.
        assertEquals(listOf("onStartPlayingAd PREROLL", "onEndPlayingAd", "finishPreRollSlot true"), calls)
        // The manager records in preferences when it last showed a preroll; any positive value
        // shows the time was written.
        assertTrue(PreferencesHelperImpl(app).getLong("last_preroll_showed_time") > 0)
    }

    @Test
    fun wrapperIsFollowedToTheAdItWraps() {
        // The wrapper document points to another ad document, which the manager must follow to
        // reach the playable ad.
        val manager = manager(preroll = WRAPPER)
        run { manager.tryShowPreRollSlot() }
        awaitCall("finishPreRollSlot true")
        assertTrue(calls.contains("onStartPlayingAd PREROLL"))
    }

    @Test
    fun emptyAnswerSkipsTheSlot() {
        val manager = manager(preroll = EMPTY)
        run { manager.tryShowPreRollSlot() }
        // An empty answer still finishes the slot, with false, and no ad callback fires.
        awaitCall("finishPreRollSlot false")
        assertEquals(listOf("finishPreRollSlot false"), calls)
    }

    @Test
    fun midrollStartsAtItsInjectionPoint() {
        val manager = manager(midroll = INLINE)
        val now = System.currentTimeMillis()
        // Times are given in seconds with fractions. For example, now = 1000000 ms gives start_ts
        // 1001.5 and end_ts 1006.0, which are read back as startTimestampMs and endTimestampMs.
        // The break therefore starts 1.5 s ahead and lasts 4.5 s.
        val injection = Gson().fromJson("""{"start_ts": ${(now + 1500) / 1000.0}, "end_ts": ${(now + 6000) / 1000.0}}""", AdInjection::class.java)
        run { manager.startMidRollIfNeed(now, listOf(injection), AdType.MIDROLL) }
        // The slot reports the break's end time when it finishes, so the expected string is built
        // from the parsed injection.
        awaitCall("finishMidRollSlot ${injection.endTimestampMs}")
        // The slot finishing no earlier than the injection's start shows that the manager waited
        // for its point.
        assertTrue(System.currentTimeMillis() >= injection.startTimestampMs)
        assertEquals(listOf("onStartPlayingAd MIDROLL", "onEndPlayingAd", "finishMidRollSlot ${injection.endTimestampMs}"), calls)
    }

    @Test
    fun adErrorIsReportedAndContentGoesOn() {
        val manager = manager(preroll = UNPLAYABLE)
        run { manager.tryShowPreRollSlot() }
        awaitCall("finishPreRollSlot true")
        // The finish still reports true even though the ad failed. Only the error callback shows
        // the failure, so the test checks that it is present rather than checking the exact order.
        assertTrue(calls.toString(), calls.contains("onAdError PREROLL"))
    }

    @Test
    fun prerollPlaysWithoutAStatisticsTracker() {
        // With withTracker false the manager gets null as its tracker, and the slot must still
        // finish.
        val manager = manager(preroll = INLINE, withTracker = false)
        run { manager.tryShowPreRollSlot() }
        awaitCall("finishPreRollSlot true")
    }

    private fun manager(preroll: String = EMPTY, midroll: String = EMPTY, withTracker: Boolean = true): PlayerAdManagerImpl {
        // Called first, so the shared server exists before the config request below.
        StandInServer.shared()
        ValvoroSDK.init(app)
        // The remote config is applied before the trackers and the data source read the
        // configuration.
        val configuration = PlayerConfiguration.createConfiguration().apply { populateWithRemoteConfig(remoteConfig(preroll, midroll)) }
        val trackers = StatisticTrackerManagerImpl(TimeCountsResolverImpl()).apply { initialize(configuration) }
        val preferences = PreferencesHelperImpl(app)
        // Maps a plain HLS source for the live stream into the data source whose mustache and
        // bracket params feed the resolvers below. NoErrors ignores API errors.
        val dataSource = PlayerDataSourceMapper.mapDataToLivePlayerDataSource(
            SourceInfo(VideoType.HLS, MainStream(STREAM), 0, 0, 0), null, configuration, true, null, null, NoErrors, true, true
        )
        val manager = PlayerAdManagerImpl(
            context = app,
            adContainerViewGroup = FrameLayout(app),
            adPlayerSettings = AdPlayerSettings(configuration.adLoadOnQuartile, configuration.midrollSlotDurationBehaviour, {}, configuration.isUseMultiVast),
            playerConfiguration = configuration,
            valvoroStatisticTracker = if (withTracker) trackers.getTrackerForLegacyIntegration() else null,
            preferencesHelper = preferences,
            callbacks = Callbacks(),
            summaryPrerollTimeMsec = 0,
            vastViewOverlayProducer = null,
            isPlayerHiddenProvider = { false },
            isAdNotAllowed = { false },
        )
        // Session data must be in place before any slot is asked for. Both resolvers are built
        // from the data source's params, and the mustache one also uses preferences.
        manager.initializeSessionData(
            null, dataSource,
            AdMustacheResolver(null, dataSource.mustacheParams, dataSource.epgId, preferences),
            AdBracketsResolver(dataSource.bracketParams.toMutableMap()),
        )
        return manager
    }

    /** The channel's config from the stand-in (its ads come from the config), with these ad server URLs. */
    private fun remoteConfig(preroll: String, midroll: String) = OkHttpClient().newCall(Request.Builder().url(CONFIG).build()).execute().use { response ->
        val json = JsonParser.parseString(response.body!!.string()).asJsonObject
        // The reply nests the config under result.config, the shape JsonRpcResult parses.
        val config = json.getAsJsonObject("result").getAsJsonObject("config")
        // Any ads config the channel had is replaced with exactly these two positions, so each
        // test controls both slots. A slot a test doesn't exercise gets EMPTY by default.
        config.add("ads_config_object", JsonObject().apply {
            add("ad_positions", JsonArray().apply {
                add(position("preroll", preroll))
                add(position("midroll", midroll))
            })
        })
        // The edited tree goes through the same Gson parse into JsonRpcResult, so the config has
        // the type the player uses.
        Gson().fromJson(json, JsonRpcResult::class.java).result!!.config!!
    }

    /**
     * A position with a single VAST creative whose server URL is the given document.
     */
    private fun position(position: String, url: String) = JsonObject().apply {
        addProperty("type", "ad_position")
        addProperty("position", position)
        add("ads", JsonArray().apply { add(JsonObject().apply { addProperty("ads_engine", "vast_creative"); addProperty("ads_server_url", url) }) })
    }

    private fun run(block: suspend () -> Unit) {
        // launch returns at once and nothing waits on the job, so the block only runs while the
        // main looper is idled.
        CoroutineScope(Dispatchers.Main).launch { block() }
    }

    /**
     * Runs the main looper until [call] is made, moving Robolectric's clock as much as real time
     * moves: the ad is fetched on real threads while the load timeout and the ad player's progress
     * follow that clock, so a faster clock timed the load out on a busy machine.
     */
    private fun awaitCall(call: String) {
        // Hard limit of 20 s of wall time; check throws with the calls seen so far as its message.
        val end = System.currentTimeMillis() + 20_000
        var last = System.nanoTime()
        while (call !in calls) {
            check(System.currentTimeMillis() < end) { "no $call in $calls" }
            // The 10 ms sleep gives real threads time to work, and then the looper clock moves by
            // exactly the elapsed nanoseconds, so it never runs ahead of real time. If 12 ms
            // passed, only tasks due within those 12 ms run.
            Thread.sleep(10)
            val now = System.nanoTime()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last))
            last = now
        }
    }

    private inner class Callbacks : PlayerAdManagerCallbacks {
        override fun onAdOverlayTimeUpdate(durationSec: Int) = Unit
        override fun onAdOverlayBuffering(isBuffered: Boolean) = Unit
        override fun onAdOverlayGoTo() = Unit
        /**
         * The ad type prints by name, for example "PREROLL".
         */
        override fun onStartPlayingAd(ad: AdData, adType: AdType?) { calls += "onStartPlayingAd $adType" }
        override fun onEndPlayingAd() { calls += "onEndPlayingAd" }
        override fun finishPreRollSlot(isPrerollShown: Boolean) { calls += "finishPreRollSlot $isPrerollShown" }
        /**
         * Callbacks that no test expects still record their name, so an unexpected slot shows up
         * in the list and in failure messages.
         */
        override fun finishCatchupPreRollSlot(isCatchupPrerollShown: Boolean) { calls += "finishCatchupPreRollSlot" }
        override fun finishMidRollSlot(midRollSlotEndTimeMs: Long?) { calls += "finishMidRollSlot $midRollSlotEndTimeMs" }
        override fun finishPauseRollSlot(isPauseRollShown: Boolean) { calls += "finishPauseRollSlot" }
        override fun finishCatchupPauseRollSlot(isCatchupPauseRollShown: Boolean) { calls += "finishCatchupPauseRollSlot" }
        override fun finishUndefinedSlot() { calls += "finishUndefinedSlot" }
        override fun onKeyPressed(keyCode: Int, event: KeyEvent) = Unit
        override fun releaseTvis() = Unit
        override fun onAdError(adType: AdType) { calls += "onAdError $adType" }
    }

    /**
     * Ignores the API error callbacks the data source mapper asks for.
     */
    private object NoErrors : SecondaryApiErrorListener {
        override fun onRequestHttpErrorCode(httpErrorCode: Int, apiUrl: String?, e: Throwable?) = Unit
        override fun onParseResponseError(apiUrl: String?, e: Throwable?) = Unit
    }

    private companion object {
        /**
         * The channel config that remoteConfig rewrites, and the live stream the data source is
         * mapped from; the other constants are the ad documents each test picks.
         */
        const val CONFIG = "https://player.broadcaster.example/config/6.0.0/syvovio-kino.json"
        const val STREAM = "https://media.broadcaster.example/live/syvovio-kino/index.m3u8"
        const val INLINE = "https://vast.adtest.example/inline.xml"
        const val WRAPPER = "https://vast.adtest.example/wrapper.xml"
        const val EMPTY = "https://ads.broadcaster.example/vast?slot=none"
        const val UNPLAYABLE = "https://vast.adtest.example/unplayable.xml"
    }
}
