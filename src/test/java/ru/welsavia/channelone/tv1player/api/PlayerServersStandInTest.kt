/*
 * Runs the SDK's own network clients end to end, starting from one channel config that config()
 * parses for each test, with StandInServer.shared() called before the first request. The first
 * test follows each URL in that config through its client by hand. The second drives
 * StreamInfoProvider twice over a data source built from the same URLs. The third polls
 * EpgProvider until programmes arrive and then plays a finished one as VOD. Test bodies run in
 * runBlocking, and any HTTP or parse error reported to the shared listener fails the test at once.
 */
package ru.welsavia.channelone.tv1player.api

import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.welsavia.channelone.tv1player.api.entries.VLightConfig
import ru.welsavia.channelone.tv1player.api.model.LiveStreamApiDataSource
import ru.welsavia.channelone.tv1player.api.model.LiveStreamResult
import ru.welsavia.channelone.tv1player.epg.EpgApiListener
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.InternalEpgListener
import ru.welsavia.channelone.tv1player.epg.model.EpgInitialData
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.ui.ContentMode
import ru.welsavia.channelone.tv1player.util.AdvertInjectionsRepository
import ru.welsavia.channelone.tv1player.util.CappingUtils
import ru.welsavia.channelone.tv1player.util.ConfigParser
import ru.welsavia.channelone.tv1player.util.ConfigParserImpl
import ru.welsavia.channelone.tv1player.util.RestrictionsRepository
import ru.welsavia.channelone.tv1player.util.VLightUtils
import standin.StandInServer

/**
 * The live player SDK's own clients against the stand-in player servers: the remote config of a
 * channel leads to its streams, session, time zone, restrictions, ad markers, capping and EPG.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlayerServersStandInTest {

    /**
     * Implements both listener interfaces so one object can be handed to RestrictionsRepository,
     * AdvertInjectionsRepository and EpgProvider. Each callback throws an AssertionError whose
     * message is the failing URL and whose cause is the reported exception, so a bad endpoint
     * fails the test where it is reported.
     */
    private val errors = object : SecondaryApiErrorListener, EpgApiListener {
        override fun onRequestHttpErrorCode(httpErrorCode: Int, apiUrl: String?, e: Throwable?) = throw AssertionError(apiUrl, e)
        override fun onParseResponseError(apiUrl: String?, e: Throwable?) = throw AssertionError(apiUrl, e)
        override fun onEpgApiRequestHttpErrorCode(httpErrorCode: Int, apiUrl: String, e: Throwable?) = throw AssertionError(apiUrl, e)
        override fun onEpgApiParseResponseError(apiUrl: String, e: Throwable?) = throw AssertionError(apiUrl, e)
    }

    /** The URLs of the stand-in's config carry no placeholders, so they stay as they are. */
    private val resolver = object : ApiMustacheResolver {
        override fun createValidUrl(urlWithMustaches: String) = urlWithMustaches
        override fun resolveProgrammeId(url: String, programmeId: String) = url
        // The setters keep nothing, so a checksum, CDN domain or EPG id handed over by the parser
        // never changes a later URL.
        override fun setCustomCdnDomain(customCdnDomain: String) = Unit
        override fun setConfigCheckSum(checksum: String) = Unit
        override fun setEpgId(epgId: String) = Unit
    }

    /**
     * Returns the channel's parsed config or stops the test. The cast throws ClassCastException
     * for any ParserResult other than Finish, and each !! throws NullPointerException when the
     * result or its config is missing.
     */
    private fun config() = runBlocking {
        StandInServer.shared()
        // the config URL with the SDK version in its path, as the SDK asks for it first
        val url = "https://player.broadcaster.example/config/6.0.0/syvovio-kino.json"
        // The plain RetrofitSimpleClient OkHttp client is used, and the pass-through resolver
        // leaves the config's URLs unaltered.
        val result = ConfigParserImpl(RetrofitSimpleClient.okHttpClient).parse(url, resolver)
        (result as ConfigParser.ParserResult.Finish).config.result!!.config!!
    }

    /**
     * Each client is given the URL the config names for it, so a missing or wrong URL shows up as
     * a null or a failed assertion for that one server.
     */
    @Test
    fun remoteConfigLeadsToStreamsAndTheChannelsServers() = runBlocking {
        val config = config()
        assertEquals("Сывовио Кино", config.title)
        val retrofit = RetrofitLimitedRequestsClient.client
        val streams = retrofit.create(LiveStreamApi::class.java)
        assertEquals(listOf("https://media.broadcaster.example/live/syvovio-kino/index.m3u8"),
            streams.getStreamList(config.apiUrl!!).execute().body()!!.hls)
        // Only checks that the session server answered with some non-blank session; the value
        // itself is not compared.
        assertFalse(streams.getLiveStreamSession(config.hlsSessionUrl!!).execute().body()!!.session.isNullOrBlank())
        assertEquals("RU-MOW", retrofit.create(TimezoneApi::class.java).getTimezone(config.timeZoneApiUrl!!).result!!.regionIsoCode)

        val restrictions = RestrictionsRepository.createInstance(retrofit, config.restrictionsApiUrls, errors).restrictionsResult()!!
        assertEquals(listOf("RU"), restrictions.restrictions!!.first()!!.allowedCountries)
        val markers = AdvertInjectionsRepository.createInstance(retrofit, errors).schedule(config.adInjectionScheduleUrl)!!
        // Every ad marker must have a positive duration and end no more than 60 000 ms before now,
        // so a schedule whose markers all ended over a minute ago fails. An empty list passes,
        // because all is true when there are no elements.
        assertTrue(markers.adInjections!!.all { it.durationMs > 0 && it.endTimestampMs > System.currentTimeMillis() - 60_000 })
        // The forced-capping config must cap the bitrate at 4 000 000 bits per second.
        assertEquals(4_000_000, CappingUtils.fetchForceCapping(config.forcedCappingConfigUrl!!)!!.forcedCappingMaxBitrateBps)
        // not locked: the reserve switch names the channel's own config
        val reserve = VLightUtils.getActualUrl(VLightConfig(
            "https://player.broadcaster.example/vlight/syvovio-kino/beat", "https://player.broadcaster.example/vlight/syvovio-kino/unbeat"))
        assertEquals("https://player.broadcaster.example/config/syvovio-kino.json", reserve.url)
    }

    @Test
    fun aSecondLiveRequestOfTheSameProviderStillGetsTheStreamWithItsSession() = runBlocking {
        val config = config()
        // Only the stream list URL, the session URL and the EPG URL are filled in; the other
        // positions get nulls, empty lists or an empty string.
        val source = LiveStreamApiDataSource(config.apiUrl!!, null, emptyList(), config.hlsSessionUrl!!, emptyList(),
            config.epgUrl, null, "", null, null)
        val provider = StreamInfoProvider(RetrofitLimitedRequestsClient.client, source, resolver, null)
        // as the player asks again on a later start: one stream URL and one session URL serve both
        repeat(2) {
            // last() collects until the flow completes and keeps only its final emission; the cast
            // fails unless that emission is Success.
            val result = provider.requestLiveStreamInfo(ContentMode.Live).last()
            val stream = (result as LiveStreamResult.Success).data.live!!.liveHlsStreamPlaylist.single().url
            // On both rounds the stream must be the channel's playlist with a session in the s
            // query parameter; the URL itself is the failure message.
            assertTrue(stream, stream.startsWith("https://media.broadcaster.example/live/syvovio-kino/index.m3u8?s="))
        }
    }

    @Test
    fun epgComesFromTheScheduleAndFinishedProgrammesPlayAgain() = runBlocking {
        val config = config()
        val epg = EpgProvider(EpgInitialData(config.epgUrl, 300_000, 10_000), InternalEpgListener.Empty, errors,
            RetrofitLimitedRequestsClient.client)
        // A 10-second deadline (10_000_000_000 ns) on the monotonic nanoTime clock.
        val deadline = System.nanoTime() + 10_000_000_000L
        // Polls every 50 ms. If the deadline passes with no programmes, the later first {} throws
        // NoSuchElementException.
        while (epg.programs.isEmpty() && System.nanoTime() < deadline) Thread.sleep(50)
        // Released before the assertions, so it is released even when an assertion below fails.
        epg.releaseEpgProvider()

        val programs = epg.programs
        // Consecutive programmes must meet exactly, with each end equal to the next start and no
        // gap or overlap. Zero or one programme passes trivially.
        assertTrue(programs.zipWithNext().all { (a, b) -> a.period.endTime == b.period.startTime })
        val finished = epg.getVodPrograms(config.apiVodUrl, resolver)!!.first { it.vod?.isLiveStream == false }
        val vod = RetrofitLimitedRequestsClient.client.create(LiveStreamApi::class.java)
            .getStreamList(finished.vod!!.balancer!!).execute().body()!!
        // The VOD playlist's single URL must carry duration= equal to the programme's end minus
        // its start. Everything after the first duration= is parsed as a Long, so that value must
        // be the last part of the URL.
        assertEquals(finished.period.endTime - finished.period.startTime,
            vod.hls!!.single()!!.substringAfter("duration=").toLong())
    }
}
