/*
 * Builds the error answers sent to the JS side. Each helper picks a code from the companion and
 * writes a reason, and errorMessage pairs the error with the id of the request it answers.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.SegmentId
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.JsonObjectOf
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeMessage
import com.dorsaren.core.webview.NativeResolveMessage
import com.squareup.moshi.Moshi

/** An error answer to the JS side: an error code of [JsHandlerError] or an HTTP status, and why. */
class JsHandlerError(val code: Int, val reason: String) : JsonRepresented {
    /**
     * Serialises as {"code": n, "reason": "..."} through the shared JSON object helper.
     */
    override fun toJson(moshi: Moshi): String = JsonObjectOf("code" to code, "reason" to reason).toJson(moshi)

    override fun toString(): String = "JsHandlerError(code=$code, reason=$reason)"

    companion object {
        const val UNKNOWN = 1
        const val INVALID_MESSAGE_TYPE = 2
        const val UNKNOWN_SEGMENT_ID = 3
        const val ABORT_READ = 4
    }
}

fun unknownError(reason: String) = JsHandlerError(JsHandlerError.UNKNOWN, reason)

/**
 * The throwable's detailed message becomes the reason, with code UNKNOWN.
 */
fun unknownError(error: Throwable) = unknownError(error.detailedMessage())

/**
 * For example, method "foo" gives the reason "Invalid message for method foo".
 */
fun invalidMessageType(method: String) = JsHandlerError(JsHandlerError.INVALID_MESSAGE_TYPE, "Invalid message for method $method")

fun unknownSegmentIdRequest(segmentId: SegmentId, place: String) =
    JsHandlerError(JsHandlerError.UNKNOWN_SEGMENT_ID, "$place: no request for segment $segmentId")

fun abortReadError() = JsHandlerError(JsHandlerError.ABORT_READ, "Segment reading aborted")

/**
 * Every throwable maps to UNKNOWN; no other code is chosen from the error's type.
 */
fun toJsRepresentedError(error: Throwable) = unknownError(error)

/** The error answer to the JS request with this id. */
fun String.errorMessage(error: JsonRepresented): NativeMessage = NativeResolveMessage(this, error)
