/*
 * Outgoing messages to the JS side, each a NativeSendMessage with a method name, a JSON params
 * object and a request id. The notifications pass an empty request id, while BypassMessage and
 * RequestPeeringModeMessage take theirs from the caller.
 */
package com.dorsaren.core.webview.messages.to_js

import com.dorsaren.core.PeeringMode
import com.dorsaren.core.SegmentId
import com.dorsaren.core.webview.EmptyJson
import com.dorsaren.core.webview.JsMethods
import com.dorsaren.core.webview.JsonObjectOf
import com.dorsaren.core.webview.NativeSendMessage

/** The player stopped reading a segment before its end; the JS side may stop delivering it. */
class AbortSegmentMessage(segmentId: SegmentId) :
    NativeSendMessage("segment.abort", JsonObjectOf("segmentId" to segmentId.value), requestId = "")

/** The player ran out of buffered media. */
class BufferingMessage : NativeSendMessage("buffering", EmptyJson, requestId = "")

/** A segment native loads from the CDN itself, because too many P2P requests are open. */
class BypassMessage(uri: String, cleanUri: String, requestId: String) :
    NativeSendMessage("segment.bypass", JsonObjectOf("url" to uri, "cleanedUrl" to cleanUri), requestId)

/** Asks the JS side for its peering mode; answered with `{"mode": n}`. */
class RequestPeeringModeMessage(requestId: String) : NativeSendMessage(JsMethods.PEERING_MODE_GET, EmptyJson, requestId)

/**
 * The mode is sent as its enum ordinal, so the first PeeringMode constant goes out as 0, and
 * reordering the constants changes the numbers the JS side receives.
 */
class SetPeeringModeMessage(peeringMode: PeeringMode) :
    NativeSendMessage(JsMethods.PEERING_MODE_SET, JsonObjectOf("mode" to peeringMode.ordinal), requestId = "")
