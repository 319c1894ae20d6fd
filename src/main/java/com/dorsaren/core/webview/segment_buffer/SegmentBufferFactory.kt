/*
 * Creates a SegmentBuffer for a given segment id, giving each one the same close listener and time
 * measurer the factory holds.
 */
package com.dorsaren.core.webview.segment_buffer

import com.dorsaren.core.SegmentId
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.webview.OnBufferCloseListener

class SegmentBufferFactory(
    private val onBufferCloseListener: OnBufferCloseListener,
    private val timeMilestoneMeasurer: TimeMilestoneMeasurer,
) {
    fun create(segmentId: SegmentId) = SegmentBuffer(segmentId, onBufferCloseListener, timeMilestoneMeasurer)
}
