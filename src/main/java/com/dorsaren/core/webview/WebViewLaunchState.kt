/*
 * Tracks the web view's launch progress and its readiness for manifest and segment traffic, with
 * each flag kept in a volatile field so any thread reads the latest value. The start flags go from
 * idle to in progress to started through synchronized methods, so isNeedStartWebView stays true
 * only until onWebViewStartInProgress runs. onConfigRequested sets manifest readiness and fires
 * onJsLoaded, while onConfigReceived calls the configured listener and then takes segment
 * readiness from the enabled flag.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.utils.Log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

class WebViewLaunchState(private val configuration: TeleportConfiguration) {

    @Volatile private var isWebViewStartInProgress = false
    @Volatile private var isWebViewStarted = false

    @Volatile private var isReadyForManifest = false

    @Volatile
    var isReadyForSegments = false
        private set

    private val _onJsLoaded = MutableStateFlow(false)
    /**
     * Backed by a state flow, so a collector that subscribes after onConfigRequested still gets
     * one Unit at once; the initial false is filtered out.
     */
    val onJsLoaded: Flow<Unit>
        get() = _onJsLoaded.asSharedFlow()
            .filter { it }
            .map { Unit }

    @Synchronized
    fun isNeedStartWebView() = !isWebViewStarted && !isWebViewStartInProgress

    fun onConfigReceived(isEnabled: Boolean) {
        Log.d { "on config received isEnabled=$isEnabled" }

        configuration.teleportConfiguredListener?.invoke()
        isReadyForSegments = isEnabled
    }

    fun onConfigRequested() {
        Log.d { "on config requested" }

        isReadyForManifest = true
        // tryEmit on a MutableStateFlow never suspends and always succeeds.
        _onJsLoaded.tryEmit(true)
    }

    fun isReadyForMessages() = isReadyForManifest

    @Synchronized
    fun onWebViewStartInProgress() {
        Log.d { "on webView start in progress" }

        isWebViewStartInProgress = true
    }

    @Synchronized
    fun onWebViewStarted() {
        Log.d { "on webView started" }

        isWebViewStartInProgress = false
        isWebViewStarted = true
    }

    override fun toString(): String {
        return """
            WebViewState { 
                "isStartingInProgress": $isWebViewStartInProgress, 
                "isStarted": $isWebViewStarted, 
                "readyForManifest": $isReadyForManifest
                "readyForSegments": $isReadyForSegments
            }
        """.trimIndent()
    }
}
