/*
 * Accepts a chunk of segment data pushed from the web side as encoded text, decodes it and appends
 * it to the segment buffer of the request with that segment id. The encoding name is matched
 * against SegmentDataConverter.Type, and the decoded data goes to the buffer that RequestsHolder
 * returns for the id. A successful reply carries two timestamps so the caller can time reception
 * and decoding.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.RequestsHolder
import com.dorsaren.core.webview.SegmentDataConverter
import com.dorsaren.core.webview.messages.from_js.SegmentPayloadParams
import com.dorsaren.core.webview.segment_buffer.ReadAbortException

internal class SegmentPayloadHandler(
  private val requestsHolder: RequestsHolder,
  private val segmentDataConverter: SegmentDataConverter
) : BaseHandler<SegmentPayloadParams>(SegmentPayloadParams::class) {

  @Throws(ReadAbortException::class)
  override suspend fun doHandle(
    method: String,
    requestId: String,
    params: SegmentPayloadParams
  ): HandlerResult {
    val segmentId = params.segmentId
    val payload = params.payload
    // Case is ignored, so an encoding name sent in upper or lower case picks the same Type; a name
    // matching no Type gives null and an error reply.
    val type = SegmentDataConverter.Type.values().firstOrNull {
      it.encoding.equals(params.encoding, ignoreCase = true)
    }
    return if (type == null) {
      errorResult(requestId, unknownError("SegmentPayloadHandler:$segmentId:Unknown encoding type ${params.encoding}"))
    } else {
      // Both are wall-clock milliseconds taken just before and just after decoding, so ttdecode
      // minus ttreceive is the decode time.
      val ttreceive = System.currentTimeMillis()
      val source = segmentDataConverter.convert(type, payload)
      val ttdecode = System.currentTimeMillis()

      // The buffer lookup comes after decoding, so a payload for an unknown segment id is still
      // decoded and then dropped with an error.
      val dataBuffer = requestsHolder.getRequestBuffer(segmentId)
      if (dataBuffer == null) {
        errorResult(
          requestId,
          unknownSegmentIdRequest(segmentId, "SegmentPayloadHandler:$segmentId:No data buffer")
        )
      } else {
        dataBuffer.write(source)
        syncResult(requestId, SegmentPayloadResult(ttreceive, ttdecode))
      }
    }
  }

  @JsonClass(generateAdapter = true)
  internal data class SegmentPayloadResult(
    val ttreceive: Long,
    val ttdecode: Long
  ) : JsonRepresented {
    override fun toJson(moshi: Moshi): String =
      moshi.adapter(SegmentPayloadResult::class.java).toJson(this)
  }

}
