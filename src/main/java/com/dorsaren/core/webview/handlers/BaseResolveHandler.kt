/*
 * Base for handlers of JS answers. It checks the answer's params type, hands the typed params to a
 * subclass, and routes any failure into the waiting request's continuation. It returns Void
 * whether the answer succeeded or failed.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.webview.JsMessage
import com.dorsaren.core.webview.NativeResolveMessage
import com.dorsaren.core.webview.messages.SendMessageContext
import com.dorsaren.core.webview.messages.from_js.MessageParams
import kotlin.coroutines.resumeWithException
import kotlin.reflect.KClass
import kotlin.reflect.cast

/**
 * Handles the JS answer to a native request: the waiting request is resumed by [doHandle], or
 * with the failure when the answer can't be used. The JS side gets no reply.
 */
internal abstract class BaseResolveHandler<T : MessageParams>(private val resolveType: KClass<T>) : Handler {

    override suspend fun invoke(message: JsMessage): HandlerResult {
        // A message without context returns an Error carrying an error answer for its requestId,
        // and resumes nothing.
        val context = message.context ?: return HandlerResult.Error(
            message.requestId,
            NativeResolveMessage(message.requestId, invalidMessageType(message.method))
        )
        try {
            // Params of any other type fail the waiting request with IllegalArgumentException.
            if (!resolveType.isInstance(message.params)) {
                throw IllegalArgumentException("Unexpected answer to ${message.method}: ${message.params}")
            }
            doHandle(context, resolveType.cast(message.params))
        } catch (e: Exception) {
            // Wrapped in runCatching because resuming a continuation that doHandle already resumed
            // throws; in that case the second outcome is dropped.
            runCatching { context.continuation.resumeWithException(e) }
        }
        return HandlerResult.Void(message.requestId)
    }

    protected abstract suspend fun doHandle(context: SendMessageContext, resolveResult: T)
}
