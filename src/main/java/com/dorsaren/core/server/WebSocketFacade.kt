/*
 * Wraps a WebSocket server so callers can start it on a free local port, send data segments and
 * receive incoming binary data. Incoming messages are read from the server's receiving channel as
 * a flow and handed to a frames collector on an IO coroutine scope. This starts in the
 * constructor, before startWebSocket is called. Outgoing segments are split into frames, and each
 * frame is sent through the server.
 */
package com.dorsaren.core.server

import com.dorsaren.core.SegmentId
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.PendingBuffers
import com.dorsaren.core.webview.RequestsHolder
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import okio.BufferedSource

internal class WebSocketFacade(
    requestsHolder: RequestsHolder,
    pendingBuffers: PendingBuffers,
    schedulersProvider: SchedulersProvider,
    sslProvider: SSLProvider
) {
    private val binaryDataFactory = BinaryDataFactory()
    private val server: TeleportWebSocketServer = DefaultWebSocketServer(binaryDataFactory, sslProvider)
    private val framesCollector = SegmentFramesCollector(requestsHolder, pendingBuffers)
    private val scope = CoroutineScope(SupervisorJob() + schedulersProvider.io() + CoroutineName("WebSocketFacadeCoroutine"))

    fun hasConnections(): Boolean = server.hasConnections()

    fun getWebSocketUrl(): String {
        // Returns an empty string when the server reports no host.
        return server.host ?: ""
    }

    suspend fun startWebSocket(): Boolean {

        // A second call while the server is running returns true without binding again.
        if (server.isRunning) {
            return true
        }

        // Starting at 49152 with ten attempts, the ports tried are 49152 to 49161. Only
        // StartServerException moves on to the next port; any other exception reaches the caller.
        var port = INIT_PORT

        // Try consecutive ports until one can be bound or the attempts run out
        for (attemptsCount in 0 until ATTEMPTS_COUNT_THRESHOLD) {
            try {
                server.start(port)
                Log.d { "WebSocket started on $port" }
                return true
            } catch (e: StartServerException) {
                Log.e("Can`t start local server on port = $port: Reason: ${e.detailedMessage()}")
                port++
            }
        }

        return false
    }

    /**
     * This block runs after the properties above, because initializers run in textual order, so
     * scope is already set. The first error ends collection and is only logged.
     */
    init {
        server.receiving
            .consumeAsFlow()
            .onEach { data ->
                framesCollector.collect(data)
            }
            .catch { e ->
                Log.e(e.detailedMessage())
            }
            .launchIn(scope)
    }

    suspend fun sendSegment(segmentId: SegmentId, data: BufferedSource) {
        // A fresh splitter is created for each segment, and each frame it produces is passed to
        // server.send.
        val framesSplitter = FramesSplitter()

        framesSplitter.split(segmentId, data) { binaryData ->
            server.send(binaryData)
        }
    }

    suspend fun release() {
        // This stops only the server. The scope that collects incoming data is not cancelled here.
        server.stop()
    }

    companion object {
        private const val INIT_PORT: Int = 49152
        private const val ATTEMPTS_COUNT_THRESHOLD: Int = 10
    }
}
