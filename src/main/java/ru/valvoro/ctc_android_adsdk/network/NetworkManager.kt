/*
 * Performs the SDK's HTTP calls over OkHttp. getData loads an ad document asynchronously on a
 * shared IO scope, error calls error URLs without waiting for answers, and touch calls a tracking
 * URL synchronously on the caller's thread. All three go through client, which caches one
 * OkHttpClient per distinct timeout settings, all derived from one lazy base client. They also go
 * through request, which adds a User-Agent only when one is given. Answers outside 2xx become
 * HttpStatusException, so a caller can recover the status code from the caught error.
 */
package ru.valvoro.ctc_android_adsdk.network

import android.net.Uri
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.valvoro.ctc_android_adsdk.adSettings.ComplexSettings
import tv.valvoro.ads.entries.ConnectionTimeouts

/** An ad server or tracking URL answered with a status outside 200..299. */
class HttpStatusException(val code: Int, url: String) : IOException("HTTP $code for $url")

/** HTTP of the ad SDK: ad requests (VAST documents) and the fire-and-forget tracking calls. */
object NetworkManager {

    /**
     * The SupervisorJob keeps a failed getData or error call from cancelling the scope and the
     * calls running beside it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Every cached client is built from this one with newBuilder, so they share its connection
     * pool and dispatcher.
     */
    private val baseClient by lazy { OkHttpClient() }
    /**
     * Keyed by the timeout settings, so settings that are equal by the key's equals reuse one
     * client instead of building another.
     */
    private val clients = ConcurrentHashMap<ConnectionTimeouts, OkHttpClient>()

    /**
     * Loads the body of an ad request. A failure is handed to [onGotError] (the URL, the HTTP
     * status or 0, the error) and thrown from await().
     */
    fun getData(
        url: String,
        clientSettings: ConnectionTimeouts?,
        onGotError: (suspend (String?, Int, Throwable) -> Unit)? = null,
        userAgent: String? = null,
    ): Deferred<String> = scope.async {
        try {
            // execute blocks, which this coroutine on Dispatchers.IO tolerates; use closes the
            // response even when the status check throws.
            client(clientSettings).newCall(request(url, userAgent)).execute().use { response ->
                if (!response.isSuccessful) throw HttpStatusException(response.code, url)
                // A missing body yields an empty string, so a successful await() never returns
                // null.
                response.body?.string().orEmpty()
            }
        } catch (e: Exception) {
            // Example: a 404 reports (url, 404, HttpStatusException); a timeout or an unknown host
            // reports (url, 0, the IOException).
            onGotError?.invoke(url, (e as? HttpStatusException)?.code ?: 0, e)
            // Rethrowing fails the Deferred, so await() throws the same exception after the
            // callback has run.
            throw e
        }
    }

    /** Calls the error URLs of an ad that could not be shown; answers are not waited for. */
    fun error(url: List<String>, complexSettings: ComplexSettings?) {
        // Blank URLs are dropped; each remaining URL gets its own coroutine, so a slow or failing
        // URL does not hold back the others.
        url.filter { it.isNotBlank() }.forEach { errorUrl ->
            scope.launch {
                // Failures are swallowed, so error reporting never throws to the caller or into
                // the scope.
                runCatching {
                    client(complexSettings?.httpClientSettings)
                        .newCall(request(errorUrl, complexSettings?.userAgent)).execute().close()
                }
            }
        }
    }

    /**
     * Calls a tracking URL on the calling thread and reports the outcome: success, the URL, the
     * read timeout in seconds and the error if any.
     */
    fun touch(
        url: Uri,
        httpClientSettings: ConnectionTimeouts?,
        metadataCallback: (success: Boolean, url: String, timeoutSec: Int, err: Throwable?) -> Unit,
    ) {
        // Null settings fall back to the same default that client() uses, so timeoutSec describes
        // the client actually used.
        val timeouts = httpClientSettings ?: ConnectionTimeouts()
        // Whole seconds, truncated: a read timeout of 2500 ms reports 2.
        val timeoutSec = TimeUnit.MILLISECONDS.toSeconds(timeouts.readTimeoutMs).toInt()
        try {
            // Blocks the calling thread until the response arrives or a timeout fires.
            client(timeouts).newCall(request(url.toString(), null)).execute().use { response ->
                if (!response.isSuccessful) throw HttpStatusException(response.code, url.toString())
            }
            // Reached only after a 2xx response was closed; every failure, a bad status included,
            // goes to the catch branch, so the callback runs exactly once.
            metadataCallback(true, url.toString(), timeoutSec, null)
        } catch (e: Exception) {
            metadataCallback(false, url.toString(), timeoutSec, e)
        }
    }

    private fun client(timeouts: ConnectionTimeouts?): OkHttpClient {
        val settings = timeouts ?: ConnectionTimeouts()
        // getOrPut on a ConcurrentHashMap may run the builder twice under a race, but only one
        // client per settings is kept and returned.
        return clients.getOrPut(settings) {
            baseClient.newBuilder()
                .connectTimeout(settings.connectTimeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(settings.readTimeoutMs, TimeUnit.MILLISECONDS)
                .build()
        }
    }

    /**
     * The header is set only for a non-empty value; otherwise OkHttp sends its default User-Agent.
     */
    private fun request(url: String, userAgent: String?) = Request.Builder().url(url).apply {
        if (!userAgent.isNullOrEmpty()) header("User-Agent", userAgent)
    }.build()
}
