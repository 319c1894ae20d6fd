/*
 * Factory is the MessageParamsFactory for this answer: it reads the object key by key through
 * readJsonObject and wraps the id it finds in a SegmentOpenResolveResult.
 */
package com.dorsaren.core.webview.params

import com.dorsaren.core.SegmentId
import com.dorsaren.core.webview.messages.from_js.MessageParams
import com.dorsaren.core.webview.messages.from_js.MessageParamsFactory
import com.dorsaren.core.webview.messages.from_js.nextSegmentId
import com.dorsaren.core.webview.messages.from_js.readJsonObject
import com.squareup.moshi.Moshi
import okio.BufferedSource

/** The answer to segment.open: `{"segmentId": 7}`, the id under which the JS side delivers the segment. */
class SegmentOpenResolveResult(val segmentId: SegmentId) : MessageParams {
    object Factory : MessageParamsFactory<SegmentOpenResolveResult> {
        override fun create(moshi: Moshi, source: BufferedSource): SegmentOpenResolveResult {
            var segmentId: SegmentId? = null
            // The lambda reads a value only for segmentId and returns whether it did. A repeated
            // segmentId leaves the last one, and a missing one ends in IllegalArgumentException.
            source.readJsonObject { reader, name ->
                (name == "segmentId").also { if (it) segmentId = reader.nextSegmentId(moshi) }
            }
            return SegmentOpenResolveResult(segmentId ?: throw IllegalArgumentException("Required field segmentId is missing"))
        }
    }
}
