/*
 * Connects native code and the page in both directions. Incoming JS messages are queued in an
 * unbounded channel, for a consumer to read in order. Outgoing messages are serialised and
 * evaluated as script on the main thread. getConfig also tells the launch state that the page has
 * asked for its config.
 */
package com.dorsaren.core.webview

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.dorsaren.core.utils.Log
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext

/**
 * The two-way link with the JS P2P library, added to the WebView as `androidBridge`.
 * The JS side calls [getConfig] once loaded and [postMessage] for each message to native (see
 * [NativeMessage] for the shapes); native messages reach it as calls of
 * `window.teleportBridge.onMessage(message)`.
 */
internal class JavaScriptBridge(
    private val webView: WebView,
    requestIdProvider: RequestIdProvider,
    private val moshi: Moshi,
    private val configProvider: JsConfigProvider,
    private val state: WebViewLaunchState,
) {

    /** Raw messages from the JS side, in the order they came. */
    val messages = Channel<String>(Channel.UNLIMITED)

    /**
     * JavascriptInterface methods run on a WebView background thread, not on the main thread.
     */
    @JavascriptInterface
    fun getConfig(): String {
        state.onConfigRequested()
        return configProvider.getJsonConfig()
    }

    @JavascriptInterface
    fun postMessage(message: String) {
        // The channel is unbounded, so while it is open trySend neither waits nor drops a message.
        messages.trySend(message)
    }

    suspend fun send(message: NativeMessage) {
        val json = message.toJson(moshi)
        Log.d { "to JS: $json" }
        // evaluateJavascript must be called on the main thread, hence the switch. The JSON is
        // inserted as a JS object literal argument.
        withContext(Dispatchers.Main) {
            webView.evaluateJavascript("window.$JS_RECEIVER($json);", null)
        }
    }

    private companion object {
        const val JS_RECEIVER = "teleportBridge.onMessage"
    }
}
