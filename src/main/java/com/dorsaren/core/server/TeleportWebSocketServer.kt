/*
 * Declares the server contract: start and stop on a port, broadcast data, and expose received
 * frames and connection state.
 */
package com.dorsaren.core.server

import kotlinx.coroutines.channels.ReceiveChannel

internal interface TeleportWebSocketServer {

    val receiving: ReceiveChannel<BinaryData>

    val host: String?

    val isRunning: Boolean

    suspend fun start(port: Int)
    suspend fun send(data: BinaryData)
    suspend fun stop()

    fun hasConnections(): Boolean
}
