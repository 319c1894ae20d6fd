/*
 * Runs HeartbeatTracker over a ValvoroStatisticTracker built from a Gson-parsed Tracking with a
 * one-second heartbeat period. An interceptor records every URL the tracker's OkHttp client
 * requests. The heartbeat runs for 2 500 ms, and the 500 ms after stopHeartbeat let a request
 * already on its way be recorded before the count is checked.
 */
package ru.welsavia.channelone.tv1player.tracker

import com.google.gson.Gson
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.welsavia.channelone.tv1player.ValvoroSDK
import ru.welsavia.channelone.tv1player.api.entries.Tracking
import ru.welsavia.channelone.tv1player.tracker.internal.HeartbeatTracker
import ru.welsavia.channelone.tv1player.tracker.internal.TimeCountsResolverImpl
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.tracker.internal.model.TrackingConfigMapper
import ru.welsavia.channelone.tv1player.tracker.internal.model.TrackingMustacheResolver
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HeartbeatTrackerTest {

    @Test
    fun heartbeatIsSentEveryConfiguredSecondsWithItsMustachesFilled() {
        StandInServer.shared()
        ValvoroSDK.init(RuntimeEnvironment.getApplication())
        // A CopyOnWriteArrayList, because the interceptor adds from the threads that make the
        // calls while the test reads from its own thread.
        val sent = CopyOnWriteArrayList<String>()
        val client = OkHttpClient.Builder()
            .addInterceptor { chain -> sent += chain.request().url.toString(); chain.proceed(chain.request()) }
            .build()
        val tracking = Gson().fromJson(
            """{"events": {"heartbeat": ["https://stat.broadcaster.example/player/heartbeat?epg={{EPG_ID}}&mode={{MODE}}&x={{NOT_KNOWN}}"]},
               "heartbeat_period_sec": 1}""",
            Tracking::class.java
        )
        val timeCounts = TimeCountsResolverImpl()
        val tracker = ValvoroStatisticTracker(
            TrackingConfigMapper.mapConfigToInfo(tracking), TrackingMustacheResolver(timeCounts), timeCounts, "", client
        )
        tracker.setEpgId("1")
        // These values fill {{EPG_ID}} and {{MODE}}, as the expected URL shows with epg=1 and
        // mode=live.
        tracker.setContentMode("live")

        val heartbeats = HeartbeatTracker(tracker)
        heartbeats.startHeartbeat()
        Thread.sleep(2_500)
        // With a 1 s period, the ticks at 1 000 and 2 000 ms fall before this stop at 2 500 ms,
        // and the tick at 3 000 ms never comes.
        heartbeats.stopHeartbeat()
        Thread.sleep(500)

        // One second apart, the first one period after the start.
        assertEquals(2, sent.size)
        // Every request must be the same URL, with the unknown {{NOT_KNOWN}} placeholder replaced
        // by an empty string.
        assertTrue(sent.all { it == "https://stat.broadcaster.example/player/heartbeat?epg=1&mode=live&x=" })
    }
}
