package com.dorsaren.core.server

/** The local WebSocket server could not listen on [port]. */
internal class StartServerException(val port: Int, cause: Throwable? = null) :
    Exception("Can't start WebSocket server on port $port", cause)
