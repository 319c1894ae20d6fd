/*
 * Defines the message envelopes of the bridge. Outgoing messages build their JSON through
 * jsonObject: JsonRepresented fields are embedded as raw JSON, and every other field is written as
 * a string. Incoming text is first held as JsRawResolveMessage, then turned into JsMessage with
 * typed params.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.webview.handlers.JsHandlerError
import com.dorsaren.core.webview.messages.SendMessageContext
import com.dorsaren.core.webview.messages.from_js.MessageParams
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import okio.Buffer
import okio.BufferedSource

/**
 * Messages between native and JS side, all JSON objects.
 * To JS (see [JavaScriptBridge.send]):
 * - a request: `{"method": "segment.open", "requestId": "7", "params": {...}}`; requests the JS
 *   side must answer carry a requestId, notifications an empty one;
 * - an answer to a JS request: `{"requestId": "3", "result": {...}}` or `{"requestId": "3", "error": {"code": 1, "reason": "..."}}`.
 * From JS (see [JavaScriptBridge.postMessage]): the same two shapes, in the other direction.
 */
abstract class NativeMessage {
    abstract fun toJson(moshi: Moshi): String

    protected fun jsonObject(moshi: Moshi, vararg fields: Pair<String, Any>): String {
        val buffer = Buffer()
        JsonWriter.of(buffer).use { writer ->
            writer.beginObject()
            fields.forEach { (name, value) ->
                writer.name(name)
                if (value is JsonRepresented) {
                    // valueSink writes the text as one JSON value as it is, so nested JSON is not
                    // quoted; that text must itself be valid JSON.
                    writer.valueSink().use { it.writeUtf8(value.toJson(moshi)) }
                } else {
                    // Everything else is quoted via toString, so a number 7 would go out as "7".
                    writer.value(value.toString())
                }
            }
            writer.endObject()
        }
        // use has already closed the writer at this point, so all of its output is in the buffer.
        return buffer.readUtf8()
    }
}

/** A request or notification from native to the JS side. */
open class NativeSendMessage(
    val method: String,
    val params: JsonRepresented,
    val requestId: String,
) : NativeMessage() {
    override fun toJson(moshi: Moshi): String =
        jsonObject(moshi, "method" to method, "requestId" to requestId, "params" to params)

    override fun toString(): String = "NativeSendMessage(method=$method requestId=$requestId params=$params)"
}

/** The native answer to a JS request: its result, or an error when the result is a [JsHandlerError]. */
class NativeResolveMessage(
    val requestId: String,
    val result: JsonRepresented,
) : NativeMessage() {
    override fun toJson(moshi: Moshi): String =
        jsonObject(moshi, "requestId" to requestId, (if (result is JsHandlerError) "error" else "result") to result)

    override fun toString(): String = "NativeResolveMessage(requestId=$requestId result=$result)"
}

/**
 * A message from JS as it came: a request when it names a method, else the answer to the native
 * request with the same requestId. [payload] holds its params or result, [error] an error answer.
 */
class JsRawResolveMessage(
    val method: String?,
    val requestId: String,
    val payload: BufferedSource?,
    val error: String?,
)

/**
 * A parsed message from JS. A JS request has no [context]; a JS answer carries the context of the
 * native request it answers, and [method] is that request's method.
 */
class JsMessage(
    val method: String,
    val requestId: String,
    val params: MessageParams,
    val context: SendMessageContext? = null,
) {
    /**
     * Leaves out context, which holds the waiting continuation.
     */
    override fun toString(): String = "JsMessage(method=$method requestId=$requestId params=$params)"
}

/** A request the P2P engine can't process; the caller loads it from the CDN instead. */
class UnprocessedRequestException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
