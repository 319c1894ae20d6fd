package ru.syvovio.client.data

import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

/** Polls until the block gives a value: for work the app hands to background threads. */
suspend fun <T : Any> waitFor(timeoutMs: Long = 10_000, block: suspend () -> T?): T =
    withTimeout(timeoutMs) {
        var value = block()
        while (value == null) {
            delay(20)
            value = block()
        }
        value
    }
