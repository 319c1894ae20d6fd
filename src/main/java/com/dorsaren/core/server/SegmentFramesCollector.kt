/*
 * Reassembles segments that arrive split over several binary frames. Each frame begins with a
 * segment id and a flags byte, and its remaining bytes are appended to a per-segment Buffer. When
 * the flags mark the last frame, the joined data goes to the request buffer waiting on that
 * segment, or to pendingBuffers if there is none, and the entry is removed.
 */
package com.dorsaren.core.server

import com.dorsaren.core.SegmentId
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.PendingBuffers
import com.dorsaren.core.webview.RequestsHolder

import java.util.HashMap

import okio.Buffer

internal class SegmentFramesCollector(
    private val requestsHolder: RequestsHolder,
    private val pendingBuffers: PendingBuffers,
) {

    private val segmentsData = HashMap<SegmentId, Buffer>()

    fun collect(value: BinaryData) {
        try {
            // use closes the frame even when parsing throws. Errors are logged, not rethrown.
            value.use { collectInternal(it) }
        } catch (e: Exception) {
            Log.e { e.detailedMessage() }
        }
    }

    @Synchronized
    private fun collectInternal(binaryData: BinaryData) {
        val source = binaryData.source
        val segmentId = SegmentId.createFromSource(source)
        val flags = FrameFlags(source.readByte())

        val buffer = segmentsData.getOrPut(segmentId) { Buffer() }
        buffer.writeAll(source)

        if (flags.isLastFrame()) {
            pushSegmentData(segmentId, buffer)
            segmentsData.remove(segmentId)
        }
    }


    private fun pushSegmentData(segmentId: SegmentId, data: Buffer) {
        requestsHolder.getRequestBuffer(segmentId)?.write(data)
            ?: pendingBuffers.write(segmentId, data)
    }
}
