package com.dorsaren.core.webview.handlers

import com.dorsaren.core.webview.JsMessage
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeResolveMessage
import com.dorsaren.core.webview.messages.from_js.MessageParams
import com.dorsaren.core.webview.segment_buffer.ReadAbortException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlin.reflect.KClass
import kotlin.reflect.cast

/**
 * Adapts an untyped JS message to a typed handler. invoke checks the message params against the
 * class given at construction, casts them and passes them to doHandle, turning any Exception it
 * throws into an error result. Subclasses build replies with the four helpers, and each helper
 * tags its payload with the request id inside a NativeResolveMessage.
 */
internal abstract class BaseHandler<T: MessageParams>(private val paramsType: KClass<T>): Handler {

    override suspend fun invoke(message: JsMessage): HandlerResult {
        // isInstance is false for null params, so a message without params gets the invalid-type
        // error.
        return if (paramsType.isInstance(message.params)) {
            try {
                // Reached only when params match the expected class, so the cast cannot fail here.
                doHandle(message.method, message.requestId, paramsType.cast(message.params))
            } catch (e: Exception) {
                errorResult(requestId = message.requestId, error = unknownError(e))
            }
        } else {
            errorResult(requestId = message.requestId, error = invalidMessageType(message.method))
        }
    }

    @Throws(ReadAbortException::class)
    protected abstract suspend fun doHandle(method: String, requestId: String, params: T): HandlerResult

    protected fun syncResult(
        requestId: String,
        result: JsonRepresented,
    ): HandlerResult = HandlerResult.Sync(
        requestId = requestId,
        resolveMessage = NativeResolveMessage(requestId, result)
    )

    protected fun asyncResult(
        requestId: String,
        result: Flow<JsonRepresented>,
    ): HandlerResult = HandlerResult.Async(
        requestId = requestId,
        result = result.map { NativeResolveMessage(requestId, it) }
    )

    protected fun voidResult(
        requestId: String
    ): HandlerResult = HandlerResult.Void(
        requestId = requestId
    )

    protected fun errorResult(
        requestId: String,
        error: JsonRepresented,
    ): HandlerResult = HandlerResult.Error(
        requestId = requestId,
        errorMessage = NativeResolveMessage(requestId, error)
    )
}
