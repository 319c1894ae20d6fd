/*
 * Lets a coroutine context be closed like any Closeable. close() cancels the context's Job, and
 * with it every coroutine launched here. A context without a Job makes close() do nothing.
 */
package ru.syvovio.client.utils.extensions

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * A scope that close() cancels, with every job started in it.
 */
class CloseableCoroutineScope(context: CoroutineContext) : Closeable, CoroutineScope {
    override val coroutineContext: CoroutineContext = context

    override fun close() {
        coroutineContext.cancel()
    }
}
