/*
 * Completes a pending open-segment call once JS resolves it with a segment id. A duplicate id is
 * rejected; otherwise the handler gets a buffer, registers the request in the requests holder,
 * starts the open-to-download timer and resumes the waiting caller with a response that reads from
 * that buffer.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.metrics.milestones.SegmentOpenToDownloadMilestone
import com.dorsaren.core.utils.Log
import com.dorsaren.core.webview.PendingBuffers
import com.dorsaren.core.webview.RequestsHolder
import com.dorsaren.core.webview.messages.SendMessageContext
import com.dorsaren.core.webview.params.SegmentOpenResolveResult
import com.dorsaren.core.webview.segment_buffer.SegmentBufferFactory
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class OpenSegmentHandler(
    private val requestHolder: RequestsHolder,
    private val pendingBuffers: PendingBuffers,
    private val segmentBufferFactory: SegmentBufferFactory,
    private val timeMilestoneMeasurer: TimeMilestoneMeasurer,
): BaseResolveHandler<SegmentOpenResolveResult>(SegmentOpenResolveResult::class) {

    override suspend fun doHandle(context: SendMessageContext, resolveResult: SegmentOpenResolveResult) {
        // The context params must be OpenSegmentParams; any other type throws ClassCastException
        // here.
        val params = context.params as OpenSegmentParams
        val segmentId = resolveResult.segmentId

        if (requestHolder.contains(segmentId)) {
            Log.e { "request holder already contains segmentId:$segmentId" }
            // The waiting caller gets the exception, and the existing entry for this id stays as
            // it was.
            context.continuation.resumeWithException(IllegalStateException("Already has request with segmentId:$segmentId"))
            return
        }

        // A buffer from pendingBuffers for this id is used first; a new one is created only when
        // that returns null.
        val buffer = pendingBuffers.takeSegmentBuffer(segmentId) ?: segmentBufferFactory.create(segmentId)
        val response = ResponseInternal(params.request.uri, buffer.inputStream())
        val holder = RequestsHolder.SegmentRequestHolder(params.request, segmentId, buffer)

        timeMilestoneMeasurer.startMeasure(
            SegmentOpenToDownloadMilestone(
                segmentId = segmentId,
                startTime = params.sendOpenSegmentTimestamp
            )
        )

        // The request is registered before the caller is resumed, so the segment id is already in
        // the holder when the response is handed out.
        requestHolder.put(segmentId, holder)

        context.continuation.resume(response)
    }

    /**
     * sendOpenSegmentTimestamp is the milestone start, so the measured time runs from when open
     * was sent, not from when JS resolved it.
     */
    class OpenSegmentParams(val request: RequestInternal, val sendOpenSegmentTimestamp: Long)
}
