/*
 * Shared helpers for UI tests: waitUntil polls the main looper until a condition holds, and
 * onWorker runs a block off the main thread and waits for its result.
 */
package ru.syvovio.client.ui

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CompletableFuture

/**
 * Runs the main looper, doing [step] each round, until the condition holds (loaders fetch on
 * other threads); fails after 20 s.
 */
fun waitUntil(step: () -> Unit = {}, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    // A condition that already holds returns at once. Otherwise each round runs the step, gives
    // the looper 100 ms and sleeps 20 ms.
    while (!condition()) {
        // The deadline is checked before each step, so the failure comes on the first round after
        // 20 s have passed.
        assertTrue("timed out", System.currentTimeMillis() < end)
        step()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

/** Runs [block] on a worker thread, where the app makes its network and database calls, and returns its result. */
fun <T> onWorker(block: () -> T): T = CompletableFuture.supplyAsync { block() }.get()
