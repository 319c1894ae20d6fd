/*
 * Routes player media requests through a WebView-based engine, sending each one to a segment path
 * or a manifest path. The first request starts the engine lazily: it marks a start as in progress,
 * starts a WebSocket server on the facade's coroutine scope, then starts the WebView on the main
 * thread. All components share the same readyState, requestsHolder and pendingBuffers, so state
 * changed by incoming messages is seen by request. Calls for peering mode, buffering and abort are
 * sent on the shared scope, and the first three do nothing or return null until messages are
 * ready. release tears everything down and sets a flag so that later requests throw.
 */
package com.dorsaren.core.webview

import android.content.Context
import android.webkit.WebView

import com.squareup.moshi.Moshi
import com.dorsaren.core.OkHttpProvider
import com.dorsaren.core.PeeringMode
import com.dorsaren.core.SegmentId
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.server.SSLProvider
import com.dorsaren.core.server.WebSocketFacade
import com.dorsaren.core.utils.Env
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.utils.Time
import com.dorsaren.core.webview.handlers.Handlers
import com.dorsaren.core.webview.html.ProductionHtmlPageProvider
import com.dorsaren.core.webview.messages.MessagesFacade
import com.dorsaren.core.webview.segment_buffer.SegmentBufferFactory

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

internal class WebViewFacade(
    context: Context,
    configuration: TeleportConfiguration,
    moshi: Moshi,
    timeMilestoneMeasurer: TimeMilestoneMeasurer,
    time: Time,
    schedulersProvider: SchedulersProvider,
    env: Env
): OnBufferCloseListener {
    /**
     * Marked volatile so that a value written by release is seen by request on other threads
     * without locking.
     */
    @Volatile
    private var isReleased = false

    /**
     * SupervisorJob keeps one failed message coroutine from cancelling the others; release cancels
     * the whole scope.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + schedulersProvider.default() + CoroutineName("WebViewFacadeScope")
    )

    val webView = WebView(context)
    private val requestIdProvider = RequestIdProvider()
    val readyState =
        WebViewLaunchState(configuration)
    private val remoteConfig =
        RemoteConfig()
    private val requestsHolder =
        RequestsHolder()
    /**
     * Passes this facade as the close listener, so buffer events come back through
     * onSegmentBufferClose and onAbortReadClose.
     */
    private val segmentBuffersFactory =
        SegmentBufferFactory(this, timeMilestoneMeasurer)
    private val pendingBuffers =
        PendingBuffers(segmentBuffersFactory)
    private val sslProvider =
        SSLProvider(env)
    private val webSocketFacade =
        WebSocketFacade(requestsHolder, pendingBuffers, schedulersProvider, sslProvider)
    private val configProvider =
        JsConfigProvider(configuration, webSocketFacade, moshi)
    private val bridge =
        JavaScriptBridge(webView, requestIdProvider, moshi, configProvider, readyState)
    private val configurator = WebViewConfigurator(bridge, webView, sslProvider)
    val htmlPageProvider = ProductionHtmlPageProvider(configuration)

    private val httpLoader =
        HttpLoader(OkHttpProvider)
    private val messagesFacade =
        MessagesFacade(
            configuration, Handlers(
                readyState,
                requestsHolder,
                httpLoader,
                configuration,
                webSocketFacade,
                remoteConfig,
                timeMilestoneMeasurer,
                pendingBuffers,
                segmentBuffersFactory,
                schedulersProvider
            ),
            moshi, readyState, scope, bridge, requestIdProvider, timeMilestoneMeasurer, time, schedulersProvider
        )
    private val requestsFacade =
        RequestsFacade(
            messagesFacade,
            ManifestLoader(httpLoader),
            requestsHolder,
            configuration
        )

    private val segmentAcceptor = configuration.segmentAcceptor
    private val manifestAcceptor = configuration.manifestAcceptor

    /**
     * Runs after every property above is set, because the configurator uses the bridge and the SSL
     * provider.
     */
    init {
        configurator.configure()
    }


    /**
     * The segment branch needs both segment readiness and the segment acceptor, so a URL that both
     * acceptors accept goes to the manifest path until the config arrives. A segment-only URL seen
     * before then throws instead.
     */
    suspend fun request(internal: RequestInternal): ResponseInternal {
        if (isReleased) throwUnprocessedRequestException(internal)

        // The start only launches a coroutine and returns, so the readiness checks below can still
        // be false on early requests.
        tryStartWebViewIfNot()

        val url = internal.uri
        val isSegmentRequest = segmentAcceptor(url)
        val isManifestRequest = manifestAcceptor(url)

        val response = if (readyState.isReadyForSegments && isSegmentRequest) {
            debug("request segment: $internal")
            requestsFacade.requestSegment(internal)
        } else if (isManifestRequest) {
            debug("request manifest: $internal")
            requestsFacade.requestManifest(internal)
        } else {
            throwUnprocessedRequestException(internal)
        }
        debug("response $response")
        return response
    }

    fun setPeeringMode(mode: PeeringMode) {
        if (!readyState.isReadyForMessages()) return
        scope.launch { messagesFacade.sendSetPeeringModeMessage(mode) }
    }

    /**
     * If messages are not ready, the callback gets null at once on the calling thread. Otherwise
     * the callback is handed to messagesFacade inside the scope.
     */
    fun requestPeeringMode(onPeeringMode: (PeeringMode?) -> Unit) {
        if (!readyState.isReadyForMessages()) {
            onPeeringMode(null)
            return
        }
        scope.launch {
            messagesFacade.requestPeeringMode(onPeeringMode)
        }
    }

    fun buffering() {
        if (!readyState.isReadyForMessages()) return
        scope.launch { messagesFacade.sendBufferingMessage() }
    }

    /**
     * runBlocking holds the caller until the suspending release calls finish. The flag is set only
     * after the scope is cancelled.
     */
    fun release(){
        runBlocking {
            webView.destroy()
            webSocketFacade.release()
            requestsFacade.release()
            messagesFacade.release()
            scope.cancel()
            isReleased = true
        }
    }

    override fun onSegmentBufferClose(segmentId: SegmentId) {
        debug("onSegmentBufferClose $segmentId")
        requestsHolder.onSegmentBufferClose(segmentId)
    }

    /**
     * Sent without a readiness check, unlike the other message calls.
     */
    override fun onAbortReadClose(segmentId: SegmentId) {
        scope.launch { messagesFacade.sendAbortMessage(segmentId) }
    }

    private fun tryStartWebViewIfNot() {
        // The WebView is marked as starting before the launch, so a call that comes later sees the
        // start in progress and returns here.
        if (!readyState.isNeedStartWebView()) return
        readyState.onWebViewStartInProgress()
        scope.launch {
            val isStarted = webSocketFacade.startWebSocket()
            debug("WebSocketServer is started: $isStarted")
            // The WebView is started whether or not the WebSocket server started; isStarted is
            // only logged.
            withContext(Dispatchers.Main) { startWebViewOnMain(this@WebViewFacade) }
        }
    }

    /**
     * Returns Nothing, so it can stand as a branch value in request. The reason is checked in this
     * order: released, then messages not ready, then config missing, and only then the acceptors
     * rejecting the URL.
     */
    private fun throwUnprocessedRequestException(internal: RequestInternal): Nothing {
        val reason = if (!isReleased) {
            if (readyState.isReadyForMessages()) {
                if (!readyState.isReadyForSegments)
                    "WebView started but config is not received."
                else
                    "\"SegmentAcceptor\" or \"ManifestAcceptor\" not accept this request."
            } else {
                "WebView is not started."
            }
        } else {
            "TeleportSDK already released. Cannot use TeleportSDK after TeleportApi.release() called."
        }
        throw UnprocessedRequestException(
            "WebView can`t process request for url: ${internal.uri}. " +
               "Reason: $reason"
        )
    }

    // Inlined so that Log.getName resolves the calling member
    private inline fun debug(message: String) {
        // The Throwable is created only when debug is on, which avoids capturing a stack trace on
        // every call.
        if (Log.isDebugEnabled) {
            val name = Log.getName(Throwable())
            android.util.Log.d("TLPRT_ANDRD", "${Thread.currentThread().name} $name: $message")
        }
    }


}
