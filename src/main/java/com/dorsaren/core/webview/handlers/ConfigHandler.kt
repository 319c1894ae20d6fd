/*
 * Applies the config sent by the JS library, tells the launch state whether segments may be
 * requested, then answers with an empty JSON object.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.webview.EmptyJson
import com.dorsaren.core.webview.RemoteConfig
import com.dorsaren.core.webview.WebViewLaunchState
import com.dorsaren.core.webview.messages.from_js.ConfigMessageParams

/** The JS library's remote config: applied, then segments may go through P2P if it is enabled. */
internal class ConfigHandler(
    private val readyState: WebViewLaunchState,
    private val remoteConfig: RemoteConfig,
) : BaseHandler<ConfigMessageParams>(ConfigMessageParams::class) {

    override suspend fun doHandle(method: String, requestId: String, params: ConfigMessageParams): HandlerResult {
        remoteConfig.update(params)
        // The update must come first, because canRequestSegments is read after it. For example,
        // enabled true with canRequestSegments false reports false.
        readyState.onConfigReceived(params.isEnabled && remoteConfig.canRequestSegments)
        return syncResult(requestId, EmptyJson)
    }
}
