/*
 * Keeps one OkHttp client for the whole process and swaps it for a copy with a new read timeout
 * when asked. Every copy comes from the same base client, so all of them share its connection pool
 * and dispatcher.
 */
package com.dorsaren.core

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/** The HTTP client shared by every loader of the SDK. */
object OkHttpProvider {
    private const val DEFAULT_READ_TIMEOUT_MS = 10_000L

    private val baseClient = OkHttpClient()

    /**
     * Volatile, so a client set by setReadTimeout on one thread is seen by get on others; calls
     * already created keep the client they were made with.
     */
    @Volatile
    private var client: OkHttpClient = withReadTimeout(DEFAULT_READ_TIMEOUT_MS)

    fun get(): OkHttpClient = client

    /** A value of 0 or less (a config without the key) restores the default timeout. */
    fun setReadTimeout(timeoutMs: Long) {
        // For example, 0 or -5 gives a 10 000 ms read timeout, while 3000 gives a client that
        // waits 3 s for each read.
        client = withReadTimeout(if (timeoutMs > 0) timeoutMs else DEFAULT_READ_TIMEOUT_MS)
    }

    private fun withReadTimeout(timeoutMs: Long) =
        baseClient.newBuilder().readTimeout(timeoutMs, TimeUnit.MILLISECONDS).build()
}
