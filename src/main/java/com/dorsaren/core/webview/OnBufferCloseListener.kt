/*
 * Receives notice when a segment's buffer or an aborted read closes.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.SegmentId

interface OnBufferCloseListener {
    fun onSegmentBufferClose(segmentId: SegmentId)
    fun onAbortReadClose(segmentId: SegmentId)
}
