/*
 * Runs a block on a new single-thread executor and blocks until it returns, then hands back its
 * result or throws the exception the block threw.
 */
package ru.syvovio.client.model

import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

/** Runs the block on a worker thread, as the app's loaders do: Room refuses queries on the main thread. */
fun <T> offMainThread(block: () -> T): T {
    try {
        return Executors.newSingleThreadExecutor().submit(Callable { block() }).get()
    } catch (e: ExecutionException) {
        // Rethrows the block's own exception, so an assertion failing inside the block surfaces as
        // that failure.
        throw e.cause!!
    }
}
