/*
 * Runs a loopback-only WebSocket server, over TLS when the SSLProvider supplies a context, and
 * bridges its callbacks to coroutines. start suspends until the server reports onStart or onError,
 * and a per-Server AtomicBoolean lets only one of them resume it. Incoming binary frames are
 * wrapped by the factory and queued on an unlimited channel exposed as receiving. Text frames are
 * only logged, and send broadcasts to every open connection. A counter raised in onOpen and
 * lowered in onClose backs hasConnections.
 */
package com.dorsaren.core.server

import com.dorsaren.core.utils.Log

import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.isActive

import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.DefaultSSLWebSocketServerFactory
import org.java_websocket.server.WebSocketServer

internal class DefaultWebSocketServer(
    private val binaryDataFactory: BinaryDataFactory,
    private val sslProvider: SSLProvider,
) : TeleportWebSocketServer {

    /**
     * With unlimited capacity, trySend in onMessage does not fail for lack of space, so frames
     * queue up while the consumer lags.
     */
    private val receivingData = Channel<BinaryData>(capacity = Channel.UNLIMITED)
    override val receiving: ReceiveChannel<BinaryData> = receivingData
    override fun hasConnections(): Boolean = connectionsCount.get() > 0

    private val connectionsCount = AtomicInteger(0)

    @Volatile
    override var host: String? = null

    private var server: Server? = null
    private var isStarted = false

    override val isRunning: Boolean
        get() = server != null && isStarted

    override suspend fun start(port: Int) {
        suspendCoroutine {
            val server = Server(startContinuation = it, port = port)
            this.server = server
            server.start()
            // host is assigned inside the suspend block, before onStart has confirmed the bind.
            host = "wss://127.0.0.1:${port}"
        }
        // Reached only when the continuation resumes normally, because a start error throws past
        // this line.
        isStarted = true
    }

    override suspend fun send(data: BinaryData) {
        server?.broadcast(data.byteArray)
    }

    override suspend fun stop() {
        // The resets below run even when no server exists.
        server?.stop()
        server = null
        isStarted = false
        host = null
    }

    private inner class Server(
        private val startContinuation: Continuation<Unit>,
        private val port: Int,
    ) : WebSocketServer(InetSocketAddress(InetAddress.getLoopbackAddress(), port)) {

        private val startResumed = AtomicBoolean(false)

        init {
            sslProvider.context?.let { sslContext ->
                val factory = DefaultSSLWebSocketServerFactory(sslContext)
                setWebSocketFactory(factory)
            }
        }

        override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
            Log.d { "WebSocket onOpen" }
            connectionsCount.incrementAndGet()
        }

        override fun onClose(conn: WebSocket, code: Int, reason: String, remote: Boolean) {
            Log.d { "WebSocket onClose code:$code $reason" }
            connectionsCount.decrementAndGet()
        }

        override fun onMessage(conn: WebSocket?, message: ByteBuffer?) {
            super.onMessage(conn, message)
            Log.d { "WebSocket onMessage ${message?.limit()}" }
            // Null payloads are ignored, and the result of trySend is not checked.
            message?.let { receivingData.trySend(binaryDataFactory.createBuffered(it)) }
        }

        override fun onMessage(conn: WebSocket?, message: String?) {
            Log.d { "WebSocket onMessage $message" }
        }

        override fun onError(conn: WebSocket?, ex: Exception?) {
            Log.e { "WebSocket onError on port${port}: ${ex?.message} " }
            // Errors arriving after startup still build a StartServerException, but the
            // startResumed flag keeps them from resuming again.
            val startException = ex?.let { StartServerException(port, it) } ?: StartServerException(port)
            // isActive skips the resume once the waiting coroutine's job is no longer active.
            // Whichever of onStart or onError wins compareAndSet first decides how start returns.
            if (startContinuation.context.isActive && startResumed.compareAndSet(false, true)) {
                startContinuation.resumeWithException(startException)
            }
        }

        override fun onStart() {
            Log.d { "WebSocket onStart" }
            if (startContinuation.context.isActive && startResumed.compareAndSet(false, true)) {
                startContinuation.resume(Unit)
            }
        }
    }
}
