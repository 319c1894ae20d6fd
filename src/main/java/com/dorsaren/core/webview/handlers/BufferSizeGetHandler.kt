/*
 * Answers a bufferSize.get request with one number read from the player, and sends it straight
 * back as a sync answer for the same request id.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.webview.JsonObjectOf
import com.dorsaren.core.webview.messages.from_js.BufferSizeGetParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Tells the JS side how much media the player has buffered; the player is read on the main thread. */
internal class BufferSizeGetHandler(
    private val bufferSizeGetter: () -> Long,
    schedulersProvider: SchedulersProvider,
) : BaseHandler<BufferSizeGetParams>(BufferSizeGetParams::class) {

    override suspend fun doHandle(method: String, requestId: String, params: BufferSizeGetParams): HandlerResult {
        // The calling coroutine suspends until the getter has run on the main thread.
        val bufferSize = withContext(Dispatchers.Main) { bufferSizeGetter() }
        return syncResult(requestId, JsonObjectOf("bufferSize" to bufferSize))
    }
}
