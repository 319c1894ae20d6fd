/*
 * Keeps data for segment ids that have no reader yet, one SegmentBuffer per id, created on the
 * first write. takeSegmentBuffer removes the entry, so it returns a given buffer only once. A
 * later write for that id starts a new buffer.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.SegmentId
import com.dorsaren.core.webview.segment_buffer.SegmentBuffer
import com.dorsaren.core.webview.segment_buffer.SegmentBufferFactory
import java.util.concurrent.ConcurrentHashMap
import okio.Buffer

/** Segment data that came before its segment.open answer, kept until the request takes it. */
internal class PendingBuffers(private val segmentBufferFactory: SegmentBufferFactory) {

    private val buffers = ConcurrentHashMap<SegmentId, SegmentBuffer>()

    fun write(segmentId: SegmentId, data: Buffer) {
        // getOrPut on a ConcurrentMap stores only one buffer per id even if two writes race,
        // though the factory may run twice.
        buffers.getOrPut(segmentId) { segmentBufferFactory.create(segmentId) }.write(data)
    }

    fun takeSegmentBuffer(segmentId: SegmentId): SegmentBuffer? = buffers.remove(segmentId)
}
