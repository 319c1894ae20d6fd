/*
 * Builds the WebView facade and a CDN handler over the shared OkHttp client. One Time instance is
 * shared by the milestone measurer and the facade, so both stamp times from the same clock.
 * request always asks the facade first and falls back to the CDN only on
 * UnprocessedRequestException. release tears down the facade first, then the CDN handler.
 */
package com.dorsaren.core

import android.content.Context
import com.dorsaren.core.http.HandlerResult
import com.dorsaren.core.http.HttpRequestHandler
import com.dorsaren.core.http.RequestHandler
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.utils.Env
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.utils.Time
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.utils.moshi.buildConfigured
import com.dorsaren.core.webview.UnprocessedRequestException
import com.dorsaren.core.webview.WebViewFacade
import com.squareup.moshi.Moshi

/**
 * Entry point of the SDK. Requests go to the P2P engine in the hidden WebView; whatever it can't
 * process (not started yet, config not received, a CDN segment, over the limit) is loaded from the
 * CDN directly. Must be created on the main thread, as it creates a WebView.
 */
class TeleportApi(context: Context, configuration: TeleportConfiguration) {

    private val time = Time()

    /**
     * Built eagerly, so the WebView and its facade exist as soon as TeleportApi does.
     */
    internal val webViewFacade = WebViewFacade(
        context = context,
        configuration = configuration,
        moshi = Moshi.Builder().buildConfigured(),
        timeMilestoneMeasurer = TimeMilestoneMeasurer(time),
        time = time,
        schedulersProvider = SchedulersProvider(),
        env = Env(context),
    )

    private val cdnHandler: RequestHandler = HttpRequestHandler(OkHttpProvider)

    /** Answers [request] through P2P when it can, else from the CDN; a failed CDN load throws. */
    internal suspend fun request(request: RequestInternal): ResponseInternal {
        // Any other exception from the facade propagates unchanged; only
        // UnprocessedRequestException leads to the CDN.
        return try {
            webViewFacade.request(request)
        } catch (e: UnprocessedRequestException) {
            Log.d { "load from CDN: ${request.uri}. ${e.detailedMessage()}" }
            // The CDN handler reports failure as a value; it is turned back into an exception
            // here, so callers see a single error path.
            when (val result = cdnHandler.handle(request)) {
                is HandlerResult.Success -> result.response
                is HandlerResult.Error -> throw result.exception
            }
        }
    }

    fun release() {
        webViewFacade.release()
        cdnHandler.release()
    }
}
