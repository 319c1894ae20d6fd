/*
 * Sets the contract between a JS message and its answer: a handler turns one message into a
 * result. The result's case tells the dispatcher whether to send now, stream answers later, stay
 * silent or send an error.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.webview.JsMessage
import com.dorsaren.core.webview.NativeResolveMessage
import kotlinx.coroutines.flow.Flow

/** Handles the messages of one method from the JS side. */
internal interface Handler {
    suspend fun invoke(message: JsMessage): HandlerResult
}

/** What a handler gives back to the JS side. */
internal sealed class HandlerResult(val requestId: String) {
    /** One answer, sent right away. */
    class Sync(requestId: String, val resolveMessage: NativeResolveMessage) : HandlerResult(requestId)

    /** Answers sent as they come, e.g. when a download ends. */
    class Async(requestId: String, val result: Flow<NativeResolveMessage>) : HandlerResult(requestId)

    /** Nothing to answer. */
    class Void(requestId: String) : HandlerResult(requestId)

    /**
     * An error answer, which the dispatcher sends right away, like Sync.
     */
    class Error(requestId: String, val errorMessage: NativeResolveMessage) : HandlerResult(requestId)
}
