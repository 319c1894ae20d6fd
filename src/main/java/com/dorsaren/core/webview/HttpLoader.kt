/*
 * Makes plain GET requests with OkHttpProvider's current client, fetched at each call so a changed
 * read timeout applies to the next request. Neither method checks the status code. Any answer from
 * the server comes back as a Response, and only network failures throw.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.OkHttpProvider
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Request
import okhttp3.Response

/** GET requests of segments and manifests over the shared client; the caller closes the response. */
internal class HttpLoader(private val okHttpProvider: OkHttpProvider) {

    @Throws(IOException::class)
    fun load(url: String, headers: Map<String, String>): Response =
        okHttpProvider.get().newCall(request(url, headers)).execute()

    /** Like [load], without blocking a thread; cancelling the coroutine cancels the call. */
    suspend fun loadAsync(url: String, headers: Map<String, String>): Response =
        suspendCancellableCoroutine { continuation ->
            val call = okHttpProvider.get().newCall(request(url, headers))
            // Registered before enqueue, so a cancellation arriving any time after this line stops
            // the OkHttp call.
            continuation.invokeOnCancellation { call.cancel() }
            // The callbacks run on OkHttp's dispatcher threads; resume hands the result back to
            // the coroutine's own dispatcher.
            call.enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) = continuation.resume(response)

                override fun onFailure(call: Call, e: IOException) = continuation.resumeWithException(e)
            })
        }

    private fun request(url: String, headers: Map<String, String>) =
        Request.Builder().url(url).headers(headers.toHeaders()).build()
}
