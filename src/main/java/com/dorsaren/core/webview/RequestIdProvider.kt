/*
 * Produces request ids "n1", "n2" and so on from an atomic counter, unique across threads for one
 * provider.
 */
package com.dorsaren.core.webview

import java.util.concurrent.atomic.AtomicLong

/** Gives each native request to the JS side its own id. */
class RequestIdProvider {
    private val lastId = AtomicLong()

    val requestId: String
        get() = "n${lastId.incrementAndGet()}"
}
