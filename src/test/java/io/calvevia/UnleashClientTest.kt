/*
 * Runs UnleashClient against a proxy URL through an OkHttp client whose interceptor records each
 * request's path and body and each response code. The test can then see the toggle polls and the
 * metrics report from outside the client. Auto polling every 200 ms counts updates through its
 * callback. The checks read toggles and variants, wait for the metrics post and count its yes and
 * no tallies, then wait for a 304 to show that later polls ran.
 */
package io.calvevia

import io.calvevia.polling.PollingModes
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.syvovio.client.data.waitFor
import standin.StandInServer

class UnleashClientTest {

    @Test
    fun pollsKeepsTheTogglesAndReportsHowOftenTheyWereAsked() = runBlocking {
        StandInServer.shared()
        val sent = CopyOnWriteArrayList<Pair<String, String>>()
        val statuses = CopyOnWriteArrayList<Int>()
        val http = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            // A request with no body is recorded with an empty string, so every entry in sent has
            // a body.
            val body = request.body?.let { Buffer().also(it::writeTo).readUtf8() } ?: ""
            sent += request.url.encodedPath to body
            chain.proceed(request).also { statuses += it.code }
        }.build()
        val updates = AtomicInteger()
        val config = UnleashConfig.newBuilder().apply {
            proxyUrl = "https://api.service.example/unleashproxy/proxy/"
            appName = "ru.syvovio.client"
            clientKey = "YOUR_PROD_CLIENT_KEY"
            environment = "production"
            pollingMode = PollingModes.autoPollMs(200) { updates.incrementAndGet() }
            enableMetrics = true
            metricsInterval = 300
        }.build()
        val client = UnleashClient(config, http)

        // Waits for the first poll to report an update, because the isEnabled and getVariant
        // checks below read what that poll fetched.
        waitFor { updates.get().takeIf { it > 0 } }
        assertTrue(client.isEnabled("ntv_vod_ads"))
        assertFalse(client.isEnabled("no_such_toggle"))
        // A toggle that is on answers with the variant named default, and an unknown toggle
        // answers with the one named disabled.
        assertEquals("default", client.getVariant("ntv_vod_ads").name)
        assertEquals("disabled", client.getVariant("no_such_toggle").name)
        // The payload's value is a JSON string, and its dvrEnabled field must be true.
        assertTrue(JSONObject(client.getVariant("ntv_air_config").payload!!.value).getBoolean("dvrEnabled"))

        // The metrics post is the first recorded request whose path ends in /client/metrics, and
        // its body is the report.
        val report = waitFor { sent.firstOrNull { it.first.endsWith("/client/metrics") }?.second }
        val toggles = JSONObject(report).getJSONObject("bucket").getJSONObject("toggles")
        // Each isEnabled call above is tallied once: one yes for the known toggle, one no for the
        // unknown one.
        assertEquals(1, toggles.getJSONObject("ntv_vod_ads").getInt("yes"))
        assertEquals(1, toggles.getJSONObject("no_such_toggle").getInt("no"))
        // the next polls carry the ETag, and an unchanged answer is not an update
        waitFor { statuses.takeIf { 304 in it } }
        // This count is read only after a 304 has been seen, so at least one later poll has
        // finished by then.
        assertEquals(1, updates.get())
    }
}
