/*
 * Turns the params payload of a message arriving from JavaScript into a typed MessageParams
 * object. The caller passes the method name and the raw JSON source. The name selects a factory
 * from a fixed table, and that factory reads the source with the shared Moshi instance.
 */
package com.dorsaren.core.webview.messages

import com.squareup.moshi.Moshi
import com.dorsaren.core.webview.messages.from_js.BufferSizeGetParams
import com.dorsaren.core.webview.messages.from_js.ConfigMessageParams
import com.dorsaren.core.webview.messages.from_js.MessageParams
import com.dorsaren.core.webview.messages.from_js.MessageParamsFactory
import com.dorsaren.core.webview.messages.from_js.PeeringModeResolveParams
import com.dorsaren.core.webview.messages.from_js.SegmentCloseParams
import com.dorsaren.core.webview.messages.from_js.SegmentDownloadParams
import com.dorsaren.core.webview.messages.from_js.SegmentPayloadParams
import com.dorsaren.core.webview.messages.from_js.SegmentPayloadRequestParams
import com.dorsaren.core.webview.messages.from_js.SegmentStatParams
import com.dorsaren.core.webview.params.SegmentOpenResolveResult
import okio.BufferedSource
import java.io.IOException

class JsMessagesParamsParser(private val moshi: Moshi) {
    /**
     * Maps each method name to its factory; the map is read-only after construction.
     */
    private val parsers: Map<String, MessageParamsFactory<out MessageParams>>
    init {
        parsers = mapOf(
            "config" to ConfigMessageParams.Factory,
            "bufferSize.get" to BufferSizeGetParams.Factory,
            "segment.close" to SegmentCloseParams.Factory,
            "segment.payload" to SegmentPayloadParams.Factory,
            "segment.payload.get" to SegmentPayloadRequestParams.Factory,
            "segment.stat" to SegmentStatParams.Factory,
            "segment.open" to SegmentOpenResolveResult.Factory,
            "segment.download" to SegmentDownloadParams.Factory,
            "peeringMode.get" to PeeringModeResolveParams.Factory
        )
    }

    /**
     * A method missing from the table throws IllegalArgumentException rather than returning null,
     * while malformed JSON surfaces as the IOException thrown by the chosen factory.
     */
    @Throws(IOException::class)
    fun parse(method: String, source: BufferedSource): MessageParams = parsers[method]?.create(moshi, source)
        ?: throw IllegalArgumentException("No parser for method $method")
}
