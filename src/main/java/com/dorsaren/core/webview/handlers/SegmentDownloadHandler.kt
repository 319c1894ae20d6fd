/*
 * Serves segment-download requests by fetching a segment over HTTP, either from a CDN or from a
 * Nodr source, and writing its bytes into the per-segment buffer that RequestsHolder keeps.
 * doHandle runs the chosen loader inside a one-value flow on the IO scheduler and times the
 * download with milestones. The CDN path streams the body straight into the buffer using stored
 * request headers. The Nodr path reads the whole body into memory under a timeout before writing
 * it. Failures become JsHandlerError results, and successes report size plus first-byte and
 * last-byte times measured by SegmentLoadMetricsContext.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.SegmentId
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.metrics.milestones.SegmentDownloadCdnMilestone
import com.dorsaren.core.metrics.milestones.SegmentDownloadNodrMilestone
import com.dorsaren.core.metrics.milestones.SegmentOpenToDownloadMilestone
import com.dorsaren.core.metrics.milestones.TimeMilestone
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.HttpLoader
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.RequestsHolder
import com.dorsaren.core.webview.messages.from_js.CdnSegmentDownloadParams
import com.dorsaren.core.webview.messages.from_js.NodrSegmentDownloadParams
import com.dorsaren.core.webview.messages.from_js.SegmentDownloadParams
import com.dorsaren.core.webview.segment_buffer.ReadAbortException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withTimeout
import okio.Buffer

internal class SegmentDownloadHandler(
    private val segmentLoader: HttpLoader,
    private val requestsHolder: RequestsHolder,
    private val timeMilestoneMeasurer: TimeMilestoneMeasurer,
    private val schedulersProvider: SchedulersProvider
) : BaseHandler<SegmentDownloadParams>(SegmentDownloadParams::class) {

    /**
     * The result of the load is emitted once by the flow and handed to asyncResult under the same
     * requestId, so the request is answered when the flow emits rather than when this method
     * returns.
     */
    override suspend fun doHandle(method: String, requestId: String, params: SegmentDownloadParams): HandlerResult {
        return asyncResult(requestId, flow {
            val segmentId = params.segmentId
            // This when has no else branch, so as an expression it compiles only because
            // CdnSegmentDownloadParams and NodrSegmentDownloadParams cover every
            // SegmentDownloadParams.
            val milestone: TimeMilestone = when (params) {
                is CdnSegmentDownloadParams -> SegmentDownloadCdnMilestone(segmentId)
                is NodrSegmentDownloadParams -> SegmentDownloadNodrMilestone(segmentId)
            }

            // The open-to-download interval for this segment ends where the source-specific
            // interval begins, so the two measurements meet here; the stop call further down is
            // reached only if the loader returns rather than throws.
            timeMilestoneMeasurer.stopMeasure(SegmentOpenToDownloadMilestone(segmentId))
            timeMilestoneMeasurer.startMeasure(milestone)
            val res = when (params) {
                is CdnSegmentDownloadParams -> loadFromCdn(params)
                is NodrSegmentDownloadParams -> loadFromNodr(params)
            }
            timeMilestoneMeasurer.stopMeasure(milestone)
            emit(res)
        }.flowOn(schedulersProvider.io()))
    }

    /**
     * If RequestsHolder has no buffer for the segment, nothing is requested and an unknown-segment
     * result tagged with this method's name is returned.
     */
    private fun loadFromCdn(params: CdnSegmentDownloadParams): JsonRepresented {
        val segmentId = params.segmentId
        val requestHeaders = requestsHolder.getRequestHeaders(segmentId)
        val requestBuffer = requestsHolder.getRequestBuffer(segmentId) ?: return unknownSegmentIdRequest(
            segmentId,
            "SegmentDownloadHandler.loadFromCdn"
        )

        // The context is created before the request starts, so ttfb and ttlb include connection
        // and request time.
        val metricsContext = SegmentLoadMetricsContext()
        return try {
            val response = segmentLoader.load(params.url, requestHeaders)
            // Marks the moment load returned a response, which is what ttfb measures here.
            metricsContext.onFirstBytes()
            // use closes the response on every path; a null body or source yields unknownError and
            // writes nothing to the buffer.
            response.use { response.body?.source()?.let { source ->
                val bytesWritten = requestBuffer.write(source)
                metricsContext.onLoadingEnd(bytesWritten)
                SegmentLoadResult(metricsContext.stat)
            } ?: unknownError("Body from response is null") }
        } catch (e: ReadAbortException) {
            Log.e("load segment=${segmentId.toString()} from CDN read abort")
            abortReadError()
        } catch (e: SocketTimeoutException) {
            Log.d("load segment from CDN error: ${e.detailedMessage()}")
            requestBuffer.writeError(e)
            abortReadError()
        } catch (e: Exception) {
            requestBuffer.writeError(e)
            unknownError(e.detailedMessage())
        }
    }

    /**
     * Sends no request headers, and the whole request, read and buffer write must finish within
     * params.timeout.
     */
    private suspend fun loadFromNodr(params: NodrSegmentDownloadParams): JsonRepresented {
        val segmentId = params.segmentId
        val requestBuffer = requestsHolder.getRequestBuffer(segmentId) ?: return unknownSegmentIdRequest(
            segmentId,
            "SegmentDownloadHandler.loadFromNodr"
        )
        return try {
            withTimeout(params.timeout) {
                val metricsContext = SegmentLoadMetricsContext()
                // An IOException from loadAsync ends the block early through handleLoadingError,
                // before onFirstBytes runs.
                val response = try {
                    segmentLoader.loadAsync(params.url, emptyMap())
                } catch (e: IOException) {
                    return@withTimeout handleLoadingError(e)
                }
                metricsContext.onFirstBytes()

                response.use { if (response.isSuccessful) {
                    response.body?.source()?.let { source ->
                        val buffer = Buffer()
                        // Reads in 8 KiB chunks into an in-memory Buffer; for a 20 KiB body that
                        // is reads of 8, 8 and 4 KiB and then -1.
                        val byteArray = ByteArray(8 * 1024)
                        var readBytesCount = source.read(byteArray)
                        while (readBytesCount != -1) {
                            // Checking for cancellation on every chunk lets the timeout stop a
                            // long read between chunks.
                            ensureActive()
                            buffer.write(byteArray, 0, readBytesCount)
                            readBytesCount = source.read(byteArray)
                        }
                        // Records the buffered size before copying into the request buffer, so
                        // ttlb does not include that copy.
                        metricsContext.onLoadingEnd(buffer.size)
                        // Only a read abort is turned into a result here; other failures from
                        // write propagate.
                        try {
                            requestBuffer.write(buffer)
                        } catch (e: ReadAbortException) {
                            Log.d("load segment=${params.segmentId.toString()} from NODR read abort")
                            return@withTimeout abortReadError()
                        }
                        SegmentLoadResult(metricsContext.stat)
                    } ?: errorLoad(-1, "Body source is null")
                } else {
                    errorLoad(response.code, response.message)
                } }
            }
        } catch (e: TimeoutCancellationException) {
            Log.d("load segment=${segmentId.toString()} from NODR timeout: ${params.timeout}")
            timeoutLoadError()
        }
    }

    /**
     * Both branches give unknownError, with a null message becoming an empty reason.
     */
    private fun handleLoadingError(ex: IOException): JsHandlerError = when (ex) {
        is UnknownHostException, is SocketTimeoutException -> unknownError(ex.message.orEmpty())
        else -> unknownError(ex.message.orEmpty())
    }

    /**
     * Also called with code -1 when the response has no body source.
     */
    private fun errorLoad(code: Int, reason: String): JsHandlerError = JsHandlerError(
        code = code,
        reason = reason
    )

    private fun timeoutLoadError(): JsHandlerError = JsHandlerError(
        code = 0,
        reason = "timeout"
    )

    /**
     * Holds wall-clock times in milliseconds; stat turns them into offsets from construction, so a
     * context created at 1000 with first bytes at 1040 and end at 1300 gives ttfb 40 and ttlb 300.
     */
    class SegmentLoadMetricsContext {
        private var firstBytesTimestamp: Long = 0
        private var lastByteTimeStamp: Long = 0
        private var size: Long = 0
        private var startTimestamp: Long = System.currentTimeMillis()

        fun onFirstBytes() {
            firstBytesTimestamp = System.currentTimeMillis()
        }

        fun onLoadingEnd(size: Long) {
            this.size = size
            lastByteTimeStamp = System.currentTimeMillis()
        }

        val stat: SegmentReadMetrics
            get() = SegmentReadMetrics(
                size,
                firstBytesTimestamp - startTimestamp,
                lastByteTimeStamp - startTimestamp
            )
    }

    /**
     * Serialized through a Moshi-generated adapter; results built from metrics always carry the
     * status "ok".
     */
    @JsonClass(generateAdapter = true)
    data class SegmentLoadResult(
        val status: String,
        val stat: SegmentLoadStat
    ) : JsonRepresented {
        constructor(metrics: SegmentReadMetrics) : this(
            status = "ok",
            stat = SegmentLoadStat(
                payloadSize = metrics.size,
                ttfb = metrics.ttfb,
                ttlb = metrics.ttlb
            )
        )

        override fun toJson(moshi: Moshi): String {
            return moshi.adapter(SegmentLoadResult::class.java).toJson(this)
        }
    }

    @JsonClass(generateAdapter = true)
    data class SegmentLoadStat(
        val payloadSize: Long,
        val ttfb: Long,
        val ttlb: Long
    ) {
        /**
         * Builds a JSON-like string by hand, independent of the Moshi adapter.
         */
        override fun toString(): String {
            return "{\"payloadSize\": $payloadSize, \"ttfb\":$ttfb, \"ttlb\":$ttlb }"
        }
    }

    /**
     * size is in bytes and ttfb and ttlb are milliseconds from the start of the load.
     */
    data class SegmentReadMetrics(
        var size: Long,
        val ttfb: Long,
        val ttlb: Long
    )
}
