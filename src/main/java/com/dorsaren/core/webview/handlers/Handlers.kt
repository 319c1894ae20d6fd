/*
 * Builds a fixed registry that maps bridge method names to handler instances and wires each
 * handler with the shared dependencies passed in. The same requestsHolder and
 * timeMilestoneMeasurer reach the open, download, payload and close handlers, so they all act on
 * the same per-segment request entries. Lookup is by exact method name, and the caller decides
 * what to do with a miss.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.server.WebSocketFacade
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.webview.HttpLoader
import com.dorsaren.core.webview.PendingBuffers
import com.dorsaren.core.webview.RemoteConfig
import com.dorsaren.core.webview.RequestsHolder
import com.dorsaren.core.webview.SegmentDataConverter
import com.dorsaren.core.webview.WebViewLaunchState
import com.dorsaren.core.webview.segment_buffer.SegmentBufferFactory

internal class Handlers(
    readyState: WebViewLaunchState,
    requestsHolder: RequestsHolder,
    httpLoader: HttpLoader,
    configuration: TeleportConfiguration,
    webSocketFacade: WebSocketFacade,
    remoteConfig: RemoteConfig,
    timeMilestoneMeasurer: TimeMilestoneMeasurer,
    pendingBuffers: PendingBuffers,
    segmentBufferFactory: SegmentBufferFactory,
    schedulersProvider: SchedulersProvider
) {

    /**
     * One converter instance is shared by the payload request handler and the payload handler.
     */
    private val segmentDataConverter = SegmentDataConverter()

    /**
     * Built once at construction, so every handler lives as long as this object. Keys are exact
     * strings, such as "segment.payload.get" and "segment.payload", which are distinct entries.
     */
    private val handlers: Map<String, Handler> = mapOf(
        "config" to ConfigHandler(
            readyState = readyState,
            remoteConfig = remoteConfig
        ),
        "segment.download" to SegmentDownloadHandler(
            segmentLoader = httpLoader,
            requestsHolder = requestsHolder,
            timeMilestoneMeasurer = timeMilestoneMeasurer,
            schedulersProvider = schedulersProvider
        ),
        "segment.close" to SegmentCloseHandler(
            requestsHolder = requestsHolder,
        ),
        "segment.payload.get" to SegmentPayloadRequestHandler(
            segmentDataConverter = segmentDataConverter,
            webSocketFacade = webSocketFacade,
            requestsHolder = requestsHolder,
            timeMilestoneMeasurer = timeMilestoneMeasurer
        ),
        "segment.payload" to SegmentPayloadHandler(
            requestsHolder = requestsHolder,
            segmentDataConverter = segmentDataConverter
        ),
        "bufferSize.get" to BufferSizeGetHandler(
            bufferSizeGetter = configuration.bufferSizeGetter,
            schedulersProvider = schedulersProvider,
        ),
        "segment.stat" to SegmentStatHandler(configuration),
        "segment.open" to OpenSegmentHandler(
            requestHolder = requestsHolder,
            pendingBuffers = pendingBuffers,
            segmentBufferFactory = segmentBufferFactory,
            timeMilestoneMeasurer = timeMilestoneMeasurer,
        ),
        "peeringMode.get" to PeeringModeHandler()
    )

    /**
     * Returns null for any method not listed above, for example "segment.unknown".
     */
    fun getHandler(method: String) = handlers[method]
}
