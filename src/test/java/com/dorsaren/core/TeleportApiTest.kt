/*
 * Tests TeleportApi under Robolectric by playing the page's part of the bridge. RecordingWebView
 * keeps every script native runs and the HTML it loads. JsSide posts messages through the
 * registered JavaScriptBridge, answers native requests and finds native messages among the
 * recorded scripts. Blocking reads through TeleportDataSourceFactory run on the reader thread
 * while the test thread pumps the main looper, and the results are compared with the same URLs
 * fetched directly with OkHttp.
 */
package com.dorsaren.core

import android.net.Uri
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import com.dorsaren.core.server.SSLProvider
import com.dorsaren.core.utils.Env
import com.dorsaren.core.webview.JavaScriptBridge
import com.dorsaren.sdk.TeleportDataSourceFactory
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import java.io.ByteArrayOutputStream
import java.net.URI
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import standin.StandInServer

/**
 * The P2P facade with the stand-in CDN. The JS library can't run here, so the tests play its part
 * through the bridge: they call what the page would call and read what native sends it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [TeleportApiTest.RecordingWebView::class])
class TeleportApiTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * One background thread for blocking reads, because the test thread must keep running the main
     * looper for them to finish.
     */
    private val reader = Executors.newSingleThreadExecutor()
    private lateinit var api: TeleportApi

    @Before
    fun setUp() {
        StandInServer.shared()
        // The recording fields are static and outlive each test, so they are cleared before a new
        // API starts; otherwise a stale message could satisfy awaitMessage.
        RecordingWebView.scripts.clear()
        RecordingWebView.loaded = null
        api = TeleportApi(context, TeleportConfiguration.Builder("test-key").build())
    }

    @After
    fun tearDown() {
        // The reader is shut down, interrupting any task still running, before the API is
        // released.
        reader.shutdownNow()
        api.release()
    }

    @Test
    fun manifestGoesThroughAndIsAnnouncedToThePageOnceItLoads() {
        // The manifest read through the data source must equal the CDN bytes; this first read also
        // starts the page.
        assertArrayEquals(cdnBytes(MANIFEST), readAll(MANIFEST))
        val js = JsSide()
        val announce = js.awaitMessage("segment.open")
        assertTrue(announce, announce.contains(MANIFEST) && announce.contains("\"requestId\":\"\""))
    }

    @Test
    fun messageNativeCannotReadIsAnsweredAndLaterMessagesStillAre() {
        val js = JsSide()
        // A stats.report with empty params gets an error answer; configure then shows that the
        // bridge still answers.
        assertTrue(js.awaitMessage(js.post("stats.report", "{}")).contains("\"error\""))
        js.configure()
    }

    @Test
    fun segmentSentByThePageOverTheLocalWebSocketIsRead() {
        val js = JsSide().apply { configure() }
        val socket = js.connect()
        // The read runs on the reader thread so that the test thread can answer segment.open
        // meanwhile.
        val read = reader.submit<ByteArray> { readAll(SEGMENT) }
        js.answer(js.awaitMessage(SEGMENT_OPEN), """{"segmentId":7}""")
        val payload = ByteArray(3000) { it.toByte() }
        // Frame layout: a 4-byte segment id, 1 flag byte, then data. Here that is id 7, flag 1
        // (last, as the next test reads it) and 3000 bytes, 3005 in all.
        socket.send(ByteBuffer.allocate(5 + payload.size).putInt(7).put(1).put(payload).array())
        // Waits until the reader has taken all 3000 bytes before the segment is closed.
        awaitOnMain { readSoFar.size() == payload.size }
        js.post("segment.close", """{"segmentId":7}""")
        assertArrayEquals(payload, awaitResult(read))
    }

    @Test
    fun segmentTheCdnGaveIsPassedToThePageInFramesAndRead() {
        val js = JsSide().apply { configure() }
        val socket = js.connect()
        val read = reader.submit<ByteArray> { readAll(SEGMENT) }
        js.answer(js.awaitMessage(SEGMENT_OPEN), """{"segmentId":9}""")
        // The page asks native to fetch the segment from the CDN and waits for status ok.
        val download = js.post("segment.download", """{"type":"cdn","segmentId":9,"url":"$SEGMENT"}""")
        assertTrue(js.awaitMessage(download).contains("\"status\":\"ok\""))
        js.post("segment.payload.get", """{"segmentId":9,"ws":true}""")
        val frames = ByteArrayOutputStream()
        do {
            // poll gives null after 10 seconds with no frame, and !! then fails the test; a flag
            // byte of 1 ends the loop.
            val frame = ByteBuffer.wrap(socket.frames.poll(10, TimeUnit.SECONDS)!!)
            assertEquals(9, frame.int)
            val isLast = frame.get().toInt() == 1
            frames.write(frame.array(), frame.position(), frame.remaining())
        } while (!isLast)
        js.post("segment.close", """{"segmentId":9}""")
        assertArrayEquals(cdnBytes(SEGMENT), frames.toByteArray())
        // Both the frames sent to the page and the player's read must equal the CDN bytes.
        assertArrayEquals(cdnBytes(SEGMENT), awaitResult(read))
    }

    @Test
    fun segmentThePageRefusesComesFromTheCdn() {
        val js = JsSide().apply { configure() }
        val read = reader.submit<ByteArray> { readAll(SEGMENT) }
        // An error answer to segment.open; the read must still end with the CDN bytes.
        js.answer(js.awaitMessage(SEGMENT_OPEN), error = """{"code":1,"reason":"no peers"}""")
        assertArrayEquals(cdnBytes(SEGMENT), awaitResult(read))
    }

    @Test
    fun playerClosingASegmentEarlyAbortsItAtThePage() {
        val js = JsSide().apply { configure() }
        val source = TeleportDataSourceFactory(api).createDataSource()
        val opened = reader.submit<Long> { source.open(DataSpec(Uri.parse(SEGMENT))) }
        js.answer(js.awaitMessage(SEGMENT_OPEN), """{"segmentId":5}""")
        awaitResult(opened)
        source.close()
        // Closing the source makes native send segment.abort for id 5, and afterwards a payload
        // request for that id gets an error with code 3.
        assertTrue(js.awaitMessage("segment.abort").contains("\"segmentId\":5"))
        assertTrue(js.post("segment.payload.get", """{"segmentId":5,"ws":false}""").let { js.awaitMessage(it) }.contains("\"code\":3"))
    }

    /**
     * Everything the current readAll has read so far; reset at each call and read by the test
     * thread while the read runs elsewhere.
     */
    private val readSoFar = ByteArrayOutputStream()

    /** Reads a URL through the P2P data source as the player does. */
    private fun readAll(url: String): ByteArray {
        // A new data source for each call, opened, read to the end marker and closed, as the
        // player would do.
        val source: DataSource = TeleportDataSourceFactory(api).createDataSource()
        readSoFar.reset()
        source.open(DataSpec(Uri.parse(url)))
        val chunk = ByteArray(1024)
        val out = ByteArrayOutputStream()
        while (true) {
            val n = source.read(chunk, 0, chunk.size)
            if (n == C.RESULT_END_OF_INPUT) break
            out.write(chunk, 0, n)
            readSoFar.write(chunk, 0, n)
        }
        source.close()
        return out.toByteArray()
    }

    private fun cdnBytes(url: String): ByteArray =
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }

    private fun <T> awaitResult(future: Future<T>): T {
        // Polls instead of blocking in get, since the read may need main-looper work to finish;
        // get rethrows a failed read as ExecutionException.
        awaitOnMain { future.isDone }
        return future.get()
    }

    /** Runs the main looper (where native posts to the WebView) until [done]. */
    private fun awaitOnMain(done: () -> Boolean) {
        // Gives up after 10 seconds with an IllegalStateException saying it timed out.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** The page's side of the bridge. */
    private inner class JsSide {
        private val bridge: JavaScriptBridge
        /**
         * Counter for the request ids js1, js2 and so on; the js prefix is how awaitMessage tells
         * ids from method names.
         */
        private var lastId = 0
        private val webSocketUrl: String

        init {
            // The first request starts the page.
            if (RecordingWebView.loaded == null) readAll(MANIFEST)
            awaitOnMain { RecordingWebView.loaded != null }
            bridge = shadowOf(api.webViewFacade.webView).getJavascriptInterface("androidBridge") as JavaScriptBridge
            // The local socket URL is taken from the JSON that the bridge's getConfig returns; !!
            // fails the test if it is absent.
            webSocketUrl = Regex("\"webSocketUrl\":\"([^\"]+)\"").find(bridge.getConfig())!!.groupValues[1]
        }

        fun configure() {
            awaitMessage(post("config", """{"enabled":true,"configs":{}}"""))
        }

        fun post(method: String, params: String): String {
            val id = "js${++lastId}"
            // params is inserted as raw JSON, so callers pass a JSON value such as {}.
            bridge.postMessage("""{"method":"$method","requestId":"$id","params":$params}""")
            return id
        }

        fun answer(request: String, result: String? = null, error: String? = null) {
            // The id is read from native's message; an error, when given, is sent instead of the
            // result.
            val id = Regex("\"requestId\":\"([^\"]*)\"").find(request)!!.groupValues[1]
            bridge.postMessage(if (error != null) """{"requestId":"$id","error":$error}""" else """{"requestId":"$id","result":$result}""")
        }

        /** The first message to the page with this method (or method and id prefix), or answering this request id. */
        fun awaitMessage(methodOrRequestId: String): String {
            // Example: js3 looks for an answer with requestId js3, a string starting with a quote,
            // such as SEGMENT_OPEN, is matched as written, and segment.abort becomes a method
            // match.
            val key = when {
                methodOrRequestId.startsWith("js") -> "\"requestId\":\"$methodOrRequestId\""
                methodOrRequestId.startsWith("\"") -> methodOrRequestId
                else -> "\"method\":\"$methodOrRequestId\""
            }
            var found: String? = null
            // Searches every script recorded since setUp and returns the first match, so a message
            // that was already matched is found again.
            awaitOnMain { found = RecordingWebView.scripts.firstOrNull { it.contains(key) }; found != null }
            return found!!
        }

        fun connect(): PageSocket {
            val trust = SSLProvider(Env(context)).getTrustManagerFactory()!!
            val socket = PageSocket(URI(webSocketUrl))
            socket.setSocketFactory(SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, null) }.socketFactory)
            assertTrue(socket.connectBlocking(10, TimeUnit.SECONDS))
            return socket
        }
    }

    class PageSocket(uri: URI) : WebSocketClient(uri) {
        val frames = LinkedBlockingQueue<ByteArray>()
        override fun onOpen(handshakedata: ServerHandshake?) = Unit
        override fun onMessage(message: String?) = Unit
        override fun onMessage(bytes: ByteBuffer) {
            // Copies the binary payload into a new array; text messages are ignored.
            frames.add(ByteArray(bytes.remaining()).also { bytes.get(it) })
        }
        override fun onClose(code: Int, reason: String?, remote: Boolean) = Unit
        override fun onError(ex: Exception?) = Unit
    }

    /** Keeps every script native runs in the page, i.e. every message to the JS side. */
    @Implements(WebView::class)
    class RecordingWebView : ShadowWebView() {
        @Implementation
        override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
            scripts.add(script)
            super.evaluateJavascript(script, callback)
        }

        @Implementation
        override fun loadDataWithBaseURL(baseUrl: String?, data: String, mimeType: String?, encoding: String?, historyUrl: String?) {
            loaded = data
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        }

        companion object {
            /**
             * Shared between the test code and whatever thread native uses to run scripts, hence a
             * copy-on-write list and a volatile field.
             */
            val scripts = CopyOnWriteArrayList<String>()
            @Volatile var loaded: String? = null
        }
    }

    private companion object {
        const val SEGMENT = "https://cdn.p2p-test.example/live/ch1/tracks-v3/segment-12.ts"
        /** segment.open for a segment: native requests have ids, the manifest notice has none. */
        const val SEGMENT_OPEN = "\"method\":\"segment.open\",\"requestId\":\"n"
        const val MANIFEST = "https://cdn.p2p-test.example/live/ch1/index.m3u8"
    }
}
