/*
 * Passes segment statistics sent from the web side to the optional listener in the configuration
 * and always replies with an empty result.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.SegmentStat
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.webview.EmptyJson
import com.dorsaren.core.webview.messages.from_js.SegmentStatParams

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SegmentStatHandler(
  configuration: TeleportConfiguration
) : BaseHandler<SegmentStatParams>(SegmentStatParams::class) {

  /**
   * Read once at construction; with no listener, each call only sends the reply.
   */
  private val segmentStatListener: ((SegmentStat) -> Unit)? = configuration.segmentStatListener

  override suspend fun doHandle(method: String, requestId: String, params: SegmentStatParams): HandlerResult {
    // The reply is sent only after the listener has run, because invokeQuietly suspends until the
    // main-thread call finishes.
    segmentStatListener?.let { invokeQuietly(it, params.toSegmentStat()) }
    return syncResult(requestId, EmptyJson)
  }

  /**
   * Runs the listener on the main thread; any exception it throws is swallowed.
   */
  private suspend fun invokeQuietly(function: (SegmentStat) -> Unit, result: SegmentStat) {
    withContext(Dispatchers.Main) { runCatching { function(result) } }
  }

}
