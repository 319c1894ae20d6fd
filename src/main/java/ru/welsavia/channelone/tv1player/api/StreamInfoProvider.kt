/*
 * Fetches the data needed to start playback and publishes it as a flow of LiveStreamResult events.
 * requestLiveStreamInfo emits Loading, then requests an HLS session and, depending on the
 * ContentMode, a live, DVR or VOD stream list in parallel, and maps the results into one Success
 * event with LiveInfoStreamMapper. The session and live list requests walk two URL queues kept by
 * the provider, dropping each URL that fails and trying the next, so the queues persist between
 * requests. Every in-flight Retrofit call is registered in activeCalls so that cancelActiveCall
 * can abort it from outside the flow.
 */
package ru.welsavia.channelone.tv1player.api

import com.google.gson.stream.MalformedJsonException
import java.util.Collections
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.api.entries.LiveStreamList
import ru.welsavia.channelone.tv1player.api.entries.LiveStreamSession
import ru.welsavia.channelone.tv1player.api.model.LiveStreamApiDataSource
import ru.welsavia.channelone.tv1player.api.model.LiveStreamResult
import ru.welsavia.channelone.tv1player.exceptions.StreamFormatInfoException
import ru.welsavia.channelone.tv1player.p2p.model.ValvoroTeleportConfiguration
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.mapper.LiveInfoStreamMapper
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.ui.ContentMode
import ru.welsavia.channelone.tv1player.util.CollectionUtils
import ru.welsavia.channelone.tv1player.util.HttpRequestException
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.StringUtils
import ru.welsavia.channelone.tv1player.util.await

/**
 * The resolver and teleport configuration are optional; the resolver fills URL templates and both
 * are passed to the mapper.
 */
class StreamInfoProvider(
    retrofit: Retrofit,
    liveStreamApiDataSource: LiveStreamApiDataSource,
    private val apiMustacheResolver: ApiMustacheResolver?,
    private val valvoroTeleportConfiguration: ValvoroTeleportConfiguration?
) {

    private val liveStreamApi: LiveStreamApi = retrofit.create(LiveStreamApi::class.java)
    /**
     * Live stream-list URLs, read from the head by getLiveStreamList. In Live mode, an empty queue
     * makes requestLiveStreamInfo report API1UN at once.
     */
    private val streamApiUrlsQueue: Queue<String> =
        CollectionUtils.createValidQueue(liveStreamApiDataSource.streamsApiUrl, liveStreamApiDataSource.apiUrls)
    /**
     * HLS session URLs, used the same way by getLiveStreamSession; when this queue runs empty the
     * session is null rather than an error.
     */
    private val apiHlsUrlsQueue: Queue<String> =
        CollectionUtils.createValidQueue(liveStreamApiDataSource.apiHlsUrl, liveStreamApiDataSource.apiHlsUrls)
    /**
     * A single DVR URL with no fallback list.
     */
    private val dvrBalancerUrl = liveStreamApiDataSource.streamsApiDvrUrl

    /**
     * Api calls for getting url for streaming.
     *
     * @return [Flow] of new event [LiveStreamResult] each time we receive new data from Api calls.
     * */
    fun requestLiveStreamInfo(
        mode: ContentMode,
        contentUrl: String? = null
    ): Flow<LiveStreamResult> = channelFlow {
        // Loading is emitted before any check, so collectors see it even when the flow ends at
        // once with an error.
        send(LiveStreamResult.Loading)

        // Only Live fails fast here; Idle reaches the empty queue inside getLiveStreamList, which
        // throws and ends as Error(API1NW).
        if (streamApiUrlsQueue.isEmpty() && mode is ContentMode.Live) {
            send(LiveStreamResult.Error(ErrorId.API1UN))
            return@channelFlow
        }

        try {
            // coroutineScope ties the async requests to this flow, so an exception in one child
            // cancels the others and is rethrown to the catch below.
            coroutineScope {
                // The session is requested in every mode, and the flow's ProducerScope is passed
                // so the lookup can emit intermediate error events.
                val urlSessionDeferred = async { getLiveStreamSession(this@channelFlow) }
                var liveStreamListDeferred: Deferred<LiveStreamList?>? = null
                var dvrStreamListDeferred: Deferred<LiveStreamList?>? = null
                var vodStreamListDeferred: Deferred<LiveStreamList?>? = null

                // Exactly one list is requested per mode; the other two deferreds stay null and
                // reach the mapper as null.
                when (mode) {
                    is ContentMode.Live,
                    is ContentMode.Idle -> {
                        liveStreamListDeferred = async { getLiveStreamList(this@channelFlow) }
                    }
                    is ContentMode.Dvr -> {
                        dvrStreamListDeferred = async { getStreamList(dvrBalancerUrl) }
                    }
                    is ContentMode.Vod -> {
                        vodStreamListDeferred = async { getStreamList(contentUrl) }
                    }
                }
                val urlSession = urlSessionDeferred.await()
                val liveStreamList = liveStreamListDeferred?.await()
                val dvrStreamList = dvrStreamListDeferred?.await()
                val vodStreamList = vodStreamListDeferred?.await()

                val liveStreamInfo = LiveInfoStreamMapper.map(
                    urlSession,
                    liveStreamList,
                    dvrStreamList,
                    vodStreamList,
                    apiMustacheResolver,
                    valvoroTeleportConfiguration
                )

                send(LiveStreamResult.Success(liveStreamInfo))
            }
        } catch (e: IllegalArgumentException) {
            // Queue failures carry their own ErrorId; any other IllegalArgumentException is
            // reported with the generic LS id.
            if (e is StreamFormatInfoException) {
                send(LiveStreamResult.Error(e.errorId))
            } else {
                send(LiveStreamResult.Error(ErrorId.LS))
            }
        }
    }

    fun cancelActiveCall() {
        activeCalls.forEach { it?.cancel() }
        activeCalls.clear()
    }

    /**
     * Returns the first non-blank session from the HLS queue, or null once it is exhausted. Each
     * failure removes one URL before recursing, so recursion depth is bounded by the queue size.
     * Example: with queue [A, B], if A answers HTTP 500, SecondaryApiRequestHttpError is sent for
     * A, A is removed and B is tried; if B succeeds, it stays at the head for the next request.
     */
    private suspend fun getLiveStreamSession(scope: ProducerScope<LiveStreamResult>): LiveStreamSession? {

        if (apiHlsUrlsQueue.isEmpty()) {
            Loggi.w("HLS_SESSION api error: queue of urls is null or empty")
            return null
        }

        // A failed URL is removed from the queue, so it is never retried on this provider, and
        // later requests start from the URL that last worked.
        val nextUrl = apiHlsUrlsQueue.peek() ?: return getLiveStreamSession(scope)
        // A URL whose template cannot be resolved is dropped like a failed one.
        val url = StringUtils.replaceMustachesInUrl(nextUrl, apiMustacheResolver) ?: return apiHlsUrlsQueue.remove(nextUrl).let { getLiveStreamSession(scope) }

        return withContext(Dispatchers.IO) {
            val call = liveStreamApi.getLiveStreamSession(url)
            // Registered before awaiting so cancelActiveCall can abort it; every branch below
            // removes it again.
            activeCalls.add(call)

            try {
                val result = call.await()
                activeCalls.remove(call)

                val urlSession = result?.session
                // A null or blank session counts as a failure of this URL even though the call
                // returned.
                if (urlSession.isNullOrBlank()) {
                    apiHlsUrlsQueue.remove(nextUrl)
                    Loggi.w("GET_HLS_SESSION_ERROR, url is: $url")
                    return@withContext getLiveStreamSession(scope)
                } else {
                    return@withContext result
                }

            } catch (e: HttpRequestException) {
                apiHlsUrlsQueue.remove(nextUrl)
                activeCalls.remove(call)
                // HTTP and parse failures reach the collector as secondary errors without ending
                // the flow.
                scope.send(LiveStreamResult.SecondaryApiRequestHttpError(e.code, url, e))
                return@withContext getLiveStreamSession(scope)
            } catch (e: MalformedJsonException) {
                apiHlsUrlsQueue.remove(nextUrl)
                activeCalls.remove(call)
                scope.send(LiveStreamResult.SecondaryApiParseResponseError(url, e))
                return@withContext getLiveStreamSession(scope)
            } catch (e: Exception) {
                apiHlsUrlsQueue.remove(nextUrl)
                activeCalls.remove(call)
                Loggi.w("GET_HLS_SESSION_ERROR, url is: $url")
                return@withContext getLiveStreamSession(scope)
            }
        }
    }

    /**
     * Returns the list from the first queued URL that answers without throwing, keeping that URL
     * at the head. Once every URL has failed, the empty queue makes this method throw, which ends
     * the request with Error(API1NW).
     */
    private suspend fun getLiveStreamList(scope: ProducerScope<LiveStreamResult>): LiveStreamList? {

        if (streamApiUrlsQueue.isEmpty()) {
            Loggi.e("GET_STREAM_INFO_ERROR: queue of urls is empty")
            throw StreamFormatInfoException(ErrorId.API1NW, "")
        }

        val nextUrl = streamApiUrlsQueue.peek() ?: return getLiveStreamList(scope)
        val url = StringUtils.replaceMustachesInUrl(nextUrl, apiMustacheResolver) ?: return streamApiUrlsQueue.remove(nextUrl).let { getLiveStreamList(scope) }

        return withContext(Dispatchers.IO) {
            val api = liveStreamApi.getStreamList(url)
            activeCalls.add(api)

            try {
                val result = api.await()
                activeCalls.remove(api)

                // Unlike the session lookup, the body is not checked for content.
                return@withContext result

            } catch (e: Exception) {
                e.printStackTrace()
                streamApiUrlsQueue.remove(nextUrl)
                activeCalls.remove(api)
                Loggi.e("GET_STREAM_INFO_ERROR, url is: $url")
                return@withContext getLiveStreamList(scope)
            }
        }
    }

    /**
     * Fetches a DVR or VOD list from one fixed URL: a null URL or any failure returns null, and no
     * queue is touched.
     */
    private suspend fun getStreamList(streamUrl: String?): LiveStreamList? {
        streamUrl ?: return null

        val url = StringUtils.replaceMustachesInUrl(streamUrl, apiMustacheResolver)

        return withContext(Dispatchers.IO) {
            val api = liveStreamApi.getStreamList(url)
            activeCalls.add(api)

            try {

                val result = api.await()
                activeCalls.remove(api)

                return@withContext result

            } catch (e: Exception) {
                activeCalls.remove(api)
                Loggi.e("GET_STREAM_INFO_ERROR, url is: $url")
                null
            }
        }
    }

    /**
     * Parallel requests on Dispatchers.IO add and remove calls while cancelActiveCall may clear
     * them, so a ConcurrentHashMap backs the set.
     */
    private val activeCalls: MutableSet<Call<*>> = Collections.newSetFromMap(ConcurrentHashMap<Call<*>, Boolean>())
}
