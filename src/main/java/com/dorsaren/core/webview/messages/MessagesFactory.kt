/*
 * Parses one raw JS message in two passes. readRaw pulls out the method, the request id, the
 * payload's raw JSON and any error. produce then builds a JsMessage: a request carries its own
 * method, while an answer takes the method of the native request it resolves, found through the
 * resolver.
 */
package com.dorsaren.core.webview.messages

import com.dorsaren.core.webview.JsMessage
import com.dorsaren.core.webview.JsRawResolveMessage
import com.dorsaren.core.webview.UnprocessedRequestException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import kotlin.coroutines.resumeWithException
import okio.Buffer

/** A JS message whose params or result could not be read; answered with an error. */
class MessageParsingException(val rawMessage: JsRawResolveMessage, cause: Throwable) :
    Exception("Can't parse ${rawMessage.method ?: "answer"} message ${rawMessage.requestId}: ${cause.message}", cause)

/**
 * Turns the raw JSON of a JS message into a [JsMessage]. An answer to a native request gets that
 * request's context; answers nobody waits for, and error answers (the waiting request fails), give
 * null.
 */
internal class MessagesFactory(private val moshi: Moshi, private val resolver: MessagesResolver) {

    private val paramsParser = JsMessagesParamsParser(moshi)

    fun produce(json: String): JsMessage? {
        val raw = readRaw(json)
        try {
            if (raw.method != null) {
                // A missing params object is read as {}, so the factories still run.
                return JsMessage(raw.method, raw.requestId, paramsParser.parse(raw.method, raw.payload ?: emptyObject()))
            }
            val context = resolver.resolveContext(raw) ?: return null
            if (raw.error != null) {
                // The waiting request is failed with the error text. Any exception from resuming
                // is dropped, so it cannot turn into a parse error.
                runCatching { context.continuation.resumeWithException(UnprocessedRequestException(raw.error)) }
                return null
            }
            val method = context.message.method
            return JsMessage(method, raw.requestId, paramsParser.parse(method, raw.payload ?: emptyObject()), context)
        } catch (e: Exception) {
            // Only failures after readRaw are wrapped; malformed outer JSON throws from readRaw
            // unwrapped.
            throw MessageParsingException(raw, e)
        }
    }

    private fun readRaw(json: String): JsRawResolveMessage {
        var method: String? = null
        var requestId = ""
        var payload: Buffer? = null
        var error: String? = null
        val reader = JsonReader.of(Buffer().writeUtf8(json))
        reader.beginObject()
        while (reader.hasNext()) {
            // params and result share one slot and are kept as raw JSON through nextSource, to be
            // parsed once the method is known. error takes any JSON value as its toString, with
            // numbers read as Double.
            when (reader.nextName()) {
                "method" -> method = reader.nextString()
                "requestId" -> requestId = reader.nextString()
                "params", "result" -> payload = Buffer().apply { reader.nextSource().use { writeAll(it) } }
                "error" -> error = reader.readJsonValue().toString()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return JsRawResolveMessage(method, requestId, payload, error)
    }

    private fun emptyObject() = Buffer().writeUtf8("{}")
}
