/*
 * Keeps each in-flight request together with its segment buffer in a concurrent map keyed by
 * segment id, so different threads can register a request, later read its headers or buffer, and
 * drop it. Entries enter through put and leave through remove, onSegmentBufferClose or clear. Only
 * clear closes buffers itself. Lookups of an unknown id return null or empty headers rather than
 * throwing.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.SegmentId
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.utils.Log
import com.dorsaren.core.webview.segment_buffer.SegmentBuffer

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

internal class RequestsHolder {

    /**
     * Bundles the request, its id and the buffer that receives its data, so one lookup yields all
     * three.
     */
    data class SegmentRequestHolder(
        val requestInternal: RequestInternal,
        val segmentId: SegmentId,
        val segmentBuffer: SegmentBuffer,
    ) {
        // Holders are identified by their segment id only
        override fun equals(other: Any?): Boolean {
            return other is SegmentRequestHolder && (this === other || segmentId == other.segmentId)
        }

        /**
         * The hash uses only segmentId so that it stays consistent with equals, and hash-based
         * collections treat same-id holders as one.
         */
        override fun hashCode(): Int = segmentId.hashCode()
    }

    /**
     * ConcurrentHashMap lets put, get and remove run from several threads without an outside lock.
     */
    private val requests = ConcurrentHashMap<SegmentId, SegmentRequestHolder>()

    fun put(segmentId: SegmentId, holder: SegmentRequestHolder) {
        Log.d { "put segmentId: ${segmentId.toString()}" }
        // A put for an id already present replaces the earlier holder, and that holder's buffer is
        // not closed here.
        requests[segmentId] = holder
    }

    fun getRequestHeaders(segmentId: SegmentId): Map<String, String> {
        Log.d { "get request id=${segmentId} headers ${requests.containsKey(segmentId)}" }
        // An absent id or missing headers both yield an empty map, so callers need no null check.
        return requests[segmentId]?.requestInternal?.headers.orEmpty()
    }

    fun getRequestBuffer(segmentId: SegmentId): SegmentBuffer? {
        Log.d { "get request id=${segmentId} buffer ${requests.containsKey(segmentId)}" }
        return requests[segmentId]?.segmentBuffer
    }

    fun get(segmentId: SegmentId): SegmentRequestHolder? = requests[segmentId]

    operator fun contains(segmentId: SegmentId): Boolean {
        return requests.containsKey(segmentId)
    }

    fun remove(segmentId: SegmentId) {
        Log.d {
            "remove id=${segmentId} ${requests.containsKey(segmentId)}" +
                " contains: ${Collections.list(requests.keys()).joinToString()}"
        }
        requests.remove(segmentId)
    }

    fun clear() {
        requests.forEach {
            // Buffers are closed before the map is emptied, so clear leaves no holder reachable
            // with an open buffer. Afterwards the holder is empty but still usable.
            it.value.segmentBuffer.tryClose()
        }
        requests.clear()
    }

    fun onSegmentBufferClose(segmentId: SegmentId) {
        Log.d {
            "remove id=${segmentId} ${requests.containsKey(segmentId)}" +
                " contains: ${Collections.list(requests.keys()).joinToString()}"
        }
        // This only drops the entry, and the buffer is left as it is.
        requests.remove(segmentId)
    }

    fun countRequests(): Int {
        // Under concurrent puts and removes this count can already be stale when read.
        return requests.size
    }
}
