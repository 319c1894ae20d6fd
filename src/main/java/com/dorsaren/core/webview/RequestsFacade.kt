/*
 * Decides how each segment or manifest request is served. For a segment, the URI is classified by
 * the configured type, quality and source functions. A CDN source is refused. Otherwise the
 * segment is fetched through the message channel while fewer than two requests are tracked, or the
 * channel is told to bypass once that limit is reached. Every refusal or failure on the segment
 * path surfaces as UnprocessedRequestException. For a manifest, the channel is notified and then
 * ManifestLoader fetches it over HTTP.
 */
package com.dorsaren.core.webview

import android.net.Uri

import com.dorsaren.core.SegmentQuality
import com.dorsaren.core.SegmentSource
import com.dorsaren.core.SegmentType
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.utils.logD
import com.dorsaren.core.webview.messages.MessagesFacade

internal class RequestsFacade(
    private val messagesFacade: MessagesFacade,
    private val manifestLoader: ManifestLoader,
    private val requestsHolder: RequestsHolder,
    configuration: TeleportConfiguration
) {

    private val segmentTypeGetter = configuration.segmentTypeGetter
    private val segmentResolver = configuration.segmentResolver
    private val qualityGetter = configuration.qualityGetter

    suspend fun requestSegment(request: RequestInternal): ResponseInternal {
        val uri = request.uri
        val type = segmentTypeGetter(uri)
        val quality = qualityGetter(uri)

        if (segmentResolver(uri, type, quality) == SegmentSource.CDN) {
            throw UnprocessedRequestException("Source for segment is CDN")
        }

        // With the limit at 2, a count of 0 or 1 sends the request through messages, and a count
        // of 2 or more takes the bypass branch.
        if (requestsHolder.countRequests() < SDK_SKIP_DOWNLOAD_PAYLOAD_FROM_NATIVE_BY_LIMIT) {
            try {
                return messagesFacade.sendRequestSegmentMessage(request, type, quality)
            } catch (exception: Exception) {
                // Any failure from the message channel is rewrapped, so callers only need to
                // handle UnprocessedRequestException.
                throw UnprocessedRequestException(cause = exception)
            }
        } else {
            logD { "SDK skip download from teleport by bypass: $SDK_SKIP_DOWNLOAD_PAYLOAD_FROM_NATIVE_BY_LIMIT count: ${requestsHolder.countRequests()}" }
            // The bypass message is sent before throwing, so the other side learns of the skipped
            // URI even though this call fails.
            messagesFacade.sendBypassMessage(uri)
            throw UnprocessedRequestException("Sdk skip download payload from native by limit $SDK_SKIP_DOWNLOAD_PAYLOAD_FROM_NATIVE_BY_LIMIT ")
        }
    }

    suspend fun requestManifest(request: RequestInternal): ResponseInternal {
        // The notification goes out before loading. It is still sent if the HTTP load then throws
        // an IOException.
        messagesFacade.sendManifestMessage(request.uri)

        return manifestLoader.loadManifest(request)
    }

    /**
     * Clears the tracked requests, which resets the count checked in requestSegment.
     */
    fun release() =
        requestsHolder.clear()

    companion object {
        private const val SDK_SKIP_DOWNLOAD_PAYLOAD_FROM_NATIVE_BY_LIMIT = 2
    }
}
