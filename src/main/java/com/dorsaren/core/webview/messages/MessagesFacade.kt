/*
 * Connects native code with the JavaScript side of a WebView through the bridge. Raw messages from
 * the bridge channel are parsed by the factory, passed to the dispatcher's handlers, and each
 * handler result is sent back over the bridge. Outgoing calls build typed messages and send them.
 * Segment and peering-mode requests suspend until a reply arrives: they register a context with
 * the resolver, which the factory also holds. A manifest requested before the JS side is ready is
 * stored and sent when the JS side reports it has loaded.
 */
package com.dorsaren.core.webview.messages

import android.net.Uri

import com.squareup.moshi.Moshi
import com.dorsaren.core.PeeringMode
import com.dorsaren.core.SegmentId
import com.dorsaren.core.SegmentQuality
import com.dorsaren.core.SegmentType
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.metrics.milestones.SegmentOpenMilestone
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.utils.Time
import com.dorsaren.core.webview.JavaScriptBridge
import com.dorsaren.core.webview.NativeMessage
import com.dorsaren.core.webview.RequestIdProvider
import com.dorsaren.core.webview.UnprocessedRequestException
import com.dorsaren.core.webview.WebViewLaunchState
import com.dorsaren.core.webview.handlers.errorMessage
import com.dorsaren.core.webview.handlers.unknownError
import com.dorsaren.core.webview.handlers.Handlers
import com.dorsaren.core.webview.handlers.OpenSegmentHandler
import com.dorsaren.core.webview.messages.to_js.AbortSegmentMessage
import com.dorsaren.core.webview.messages.to_js.BufferingMessage
import com.dorsaren.core.webview.messages.to_js.BypassMessage
import com.dorsaren.core.webview.messages.to_js.ManifestRequestMessage
import com.dorsaren.core.webview.messages.to_js.RequestPeeringModeMessage
import com.dorsaren.core.webview.messages.to_js.SegmentRequestMessage
import com.dorsaren.core.webview.messages.to_js.SetPeeringModeMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

@Suppress("LongParameterList")
internal class MessagesFacade(
    configuration: TeleportConfiguration,
    handlers: Handlers,
    moshi: Moshi,
    private val state: WebViewLaunchState,
    private val scope: CoroutineScope,
    internal val bridge: JavaScriptBridge,
    private val requestIdProvider: RequestIdProvider,
    private val timeMilestoneMeasurer: TimeMilestoneMeasurer,
    private val time: Time,
    schedulersProvider: SchedulersProvider,
) {
    /**
     * These three are functions taken from the configuration and are called on each request.
     */
    private val urlCleaner = configuration.urlCleaner
    private val timeslotParser = configuration.timeslotParser
    private val bufferSizeGetter = configuration.bufferSizeGetter
    private val dispatcher =
        MessagesDispatcher(
            handlers = handlers,
            schedulersProvider = schedulersProvider,
        )
    private val resolver = MessagesResolver()
    /**
     * The factory receives the same resolver that the request methods register their contexts
     * with.
     */
    internal val messagesFactory = MessagesFactory(moshi, resolver)

    // Manifest requested before the JS side was ready; sent once it has loaded.
    @Volatile
    private var pendingManifestUrl: Uri? = null

    init {
        // produce returning null drops a message, so only parsed messages reach the dispatcher.
        bridge.messages.receiveAsFlow()
            .mapNotNull(messagesFactory::produce)
            .onEach(dispatcher::dispatchMessages)
            .retryWhen { error, _ ->
                if (error is MessageParsingException) {
                    // A message that fails to parse is answered with an error that carries its own
                    // request id, so the JS side gets a reply for that id.
                    val requestId = error.rawMessage.requestId
                    val message =
                        requestId.errorMessage(
                            error = unknownError(error.message.orEmpty()),
                        )
                    sendMessage(message)
                } else {
                    Log.e { error.detailedMessage() }
                }
                // Returning true for every error restarts collection, so one failure does not stop
                // later messages. Because receiveAsFlow reads from a channel, the failed element
                // has already been taken and is not read again.
                true
            }.launchIn(scope)

        // catch ends this flow, so after the first error no further handler results are sent.
        dispatcher.results.onEach { sendMessage(it) }
            .catch { error -> Log.e { error.detailedMessage() } }
            .launchIn(scope)

        // Every emission resends the stored URL if one is set, because the field is never cleared.
        state.onJsLoaded.onEach {
            pendingManifestUrl?.let { uri ->
                sendManifestMessage(uri)
            }
        }.launchIn(scope)
    }

    suspend fun sendManifestMessage(uri: Uri) {
        // Only the latest URI is kept, so a second call before readiness replaces the first.
        if (!state.isReadyForMessages()) {
            pendingManifestUrl = uri
            return
        }
        val cleanUri = urlCleaner(uri)
        val message =
            ManifestRequestMessage.create(
                uri = uri,
                cleanedUrl = cleanUri,
            )
        Log.d { "send manifest $message" }
        bridge.send(message)
    }

    /**
     * Suspends until the JS side answers under the generated request id, then returns that answer
     * as the response.
     */
    suspend fun sendRequestSegmentMessage(
        request: RequestInternal,
        type: SegmentType,
        quality: SegmentQuality,
    ): ResponseInternal {
        val uri = request.uri
        val requestId = requestIdProvider.requestId
        val cleanUri = urlCleaner(uri)
        val timeslot = timeslotParser(uri)
        // The buffer size is read on the main thread. If the getter throws, 0 is sent and the
        // request still goes out.
        val bufferSize = withContext(Dispatchers.Main) {
            try {
                bufferSizeGetter()
            } catch (e: Exception) {
                Log.e { "get buffer size error: ${e.detailedMessage()}" }
                0L
            }
        }
        val message = SegmentRequestMessage.create(
            requestId = requestId,
            uri = uri,
            cleanedUri = cleanUri,
            segmentType = type,
            timeslot = timeslot,
            segmentQuality = quality,
            bufferSize = bufferSize
        )
        Log.d { "send request segment $message" }
        val data = OpenSegmentHandler.OpenSegmentParams(request, time.now())
        val milestone = SegmentOpenMilestone(uri)
        // The open time is measured from just before the message is sent until the reply resumes
        // the coroutine.
        timeMilestoneMeasurer.startMeasure(milestone)
        val response = suspendCancellableCoroutine<Any> { continuation ->
            val messageContext = SendMessageContext(message, continuation, data)
            // The context is registered before the send is launched, so a reply for this request
            // id finds it.
            resolver.registerMessageContext(messageContext)
            scope.launch {
                bridge.send(message)
            }
        } as? ResponseInternal

        // This line is reached only when the continuation resumes normally. If it resumes with an
        // exception, the milestone is never stopped.
        timeMilestoneMeasurer.stopMeasure(milestone)

        // For example, a resumed value that is not a ResponseInternal is turned into null by the
        // cast and ends in this exception.
        return response ?: throw UnprocessedRequestException("Can`t handle open segment message")
    }

    suspend fun sendSetPeeringModeMessage(
        peeringMode: PeeringMode,
    ) {
        val message = SetPeeringModeMessage(peeringMode)
        bridge.send(message)
    }

    suspend fun sendAbortMessage(
        segmentId: SegmentId,
    ) {
        val message = AbortSegmentMessage(segmentId = segmentId)
        bridge.send(message)
    }

    /**
     * Follows the same register-then-send sequence as the segment request, then runs the callback
     * on the main thread with the raw reply.
     */
    suspend fun requestPeeringMode(
        onPeeringMode: (PeeringMode) -> Unit,
    ) {
        val requestId = requestIdProvider.requestId
        val message = RequestPeeringModeMessage(requestId)
        val peeringMode = suspendCancellableCoroutine<Any> { continuation ->
            val messageContext = SendMessageContext(message, continuation, null)
            resolver.registerMessageContext(messageContext)
            scope.launch {
                bridge.send(message)
            }
        }
        withContext(Dispatchers.Main) {
            onPeeringMode.peeringModeCallback(peeringMode)
        }
    }

    suspend fun sendBufferingMessage() {
        bridge.send(BufferingMessage())
    }

    /**
     * A request id is sent, but this call does not register a context or wait for a reply.
     */
    suspend fun sendBypassMessage(url: Uri) {
        val requestId = requestIdProvider.requestId
        val uri = url.toString()
        val cleanUri = urlCleaner(url)
        bridge.send(BypassMessage(uri, cleanUri, requestId))
    }

    /**
     * Only the dispatcher is released. The flows launched in the scope keep running until the
     * scope itself is cancelled.
     */
    fun release() {
        dispatcher.release()
    }

    /**
     * Used for handler results and for error replies to messages that fail to parse.
     */
    private suspend fun sendMessage(message: NativeMessage) {
        Log.d { "send message: $message" }
        bridge.send(message)
    }
}
