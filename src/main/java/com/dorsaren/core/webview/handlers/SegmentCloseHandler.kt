/*
 * Handles a segment-close call from the web side by closing the matching request's segment buffer,
 * then replies with an empty JSON result.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.webview.EmptyJson
import com.dorsaren.core.webview.RequestsHolder
import com.dorsaren.core.webview.messages.from_js.SegmentCloseParams

internal class SegmentCloseHandler(
  private val requestsHolder: RequestsHolder
) : BaseHandler<SegmentCloseParams>(SegmentCloseParams::class) {

  override suspend fun doHandle(
    method: String,
    requestId: String,
    params: SegmentCloseParams
  ): HandlerResult {
    // A missing request or buffer is skipped by the safe calls rather than reported, so the reply
    // is the same either way.
    requestsHolder.get(params.segmentId)?.segmentBuffer?.tryClose()
    return syncResult(requestId, EmptyJson)
  }

}
