/*
 * Serves a web-side request for a segment's data over one of two delivery paths. When a WebSocket
 * connection exists and the request sets ws, the buffer's source is sent over the socket, timed as
 * a milestone, and the reply is empty. Otherwise the data is converted to base64 text and returned
 * inside the reply. All of this runs on the IO dispatcher. A missing buffer, a cancelled send or a
 * failed conversion each produce an error result instead of data.
 */
package com.dorsaren.core.webview.handlers

import androidx.annotation.VisibleForTesting
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.SegmentId
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.metrics.milestones.SegmentWebSocketSendMilestone
import com.dorsaren.core.metrics.milestones.TimeMilestone
import com.dorsaren.core.server.WebSocketFacade
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.EmptyJson
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.RequestsHolder
import com.dorsaren.core.webview.SegmentDataConverter
import com.dorsaren.core.webview.messages.from_js.SegmentPayloadRequestParams
import com.dorsaren.core.webview.segment_buffer.SegmentBuffer

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SegmentPayloadRequestHandler(
  private val segmentDataConverter: SegmentDataConverter,
  private val webSocketFacade: WebSocketFacade,
  private val requestsHolder: RequestsHolder,
  private val timeMilestoneMeasurer: TimeMilestoneMeasurer
) : BaseHandler<SegmentPayloadRequestParams>(SegmentPayloadRequestParams::class) {

  override suspend fun doHandle(
    method: String,
    requestId: String,
    params: SegmentPayloadRequestParams
  ): HandlerResult = withContext(Dispatchers.IO) {
    val segmentId = params.segmentId
    val dataBuffer = requestsHolder.getRequestBuffer(segmentId)
    if (dataBuffer == null) {
      errorResult(requestId, unknownSegmentIdRequest(segmentId, "SegmentPayloadRequestHandler"))
    } else {
      // Both conditions must hold; a request with ws set but no open connection falls back to the
      // inline base64 reply instead of failing.
      if (webSocketFacade.hasConnections() && params.ws) {
        try {
          sendToWebSocket(segmentId, dataBuffer)
          syncResult(requestId, EmptyJson)
        } catch (cancellationException: CancellationException) {
          errorResult(requestId, toJsRepresentedError(cancellationException))
        }
      } else {
        val type = SegmentDataConverter.Type.BASE64
        val payload = convert(type, dataBuffer)
        if (payload != null) {
          syncResult(requestId, SegmentPayloadResult(payload, type.encoding))
        } else {
          errorResult(
            requestId,
            unknownError("SegmentPayloadRequestHandler:$segmentId: Can`t convert data with supported encodings")
          )
        }
      }
    }
  }

  private suspend fun sendToWebSocket(segmentId: SegmentId, dataBuffer: SegmentBuffer) {
    measure(SegmentWebSocketSendMilestone(segmentId)) {
      webSocketFacade.sendSegment(segmentId, dataBuffer.source)
    }
  }

  /**
   * Returns null instead of throwing, which doHandle turns into an error result; the exception is
   * logged together with the encoding type tried.
   */
  @VisibleForTesting
  internal fun convert(
    type: SegmentDataConverter.Type,
    dataBuffer: SegmentBuffer
  ) = try {
    segmentDataConverter.convert(type, dataBuffer.source)
  } catch (e: Exception) {
    Log.e("error convert with $type ${e.detailedMessage()}")
    null
  }


  /**
   * Being inline lets the block passed from sendToWebSocket call the suspending sendSegment.
   */
  private inline fun measure(
    milestone: TimeMilestone,
    block: () -> Unit
  ) {
    timeMilestoneMeasurer.startMeasure(milestone)
    block()
    timeMilestoneMeasurer.stopMeasure(milestone)
  }

  @JsonClass(generateAdapter = true)
  internal data class SegmentPayloadResult(
    val payload: String,
    val encoding: String
  ) : JsonRepresented {
    override fun toJson(moshi: Moshi): String =
      moshi.adapter(SegmentPayloadResult::class.java).toJson(this)

    /**
     * Shows only the payload length, so logging a result does not print the whole encoded segment.
     */
    override fun toString(): String =
      "SegmentPayloadResult(size=${payload.length} encoding=$encoding)"
  }

}
