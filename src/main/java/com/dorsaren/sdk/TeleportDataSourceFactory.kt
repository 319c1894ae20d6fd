/*
 * Adapts TeleportApi to ExoPlayer's DataSource. open blocks the loading thread on api.request,
 * skips to the requested position and works out how many bytes to deliver. read copies from the
 * response stream while counting those bytes down, and close releases the stream. The
 * BaseDataSource transfer calls mark open, each read and close, in that order.
 */
package com.dorsaren.sdk

import android.net.Uri
import com.dorsaren.core.TeleportApi
import com.dorsaren.core.TeleportRequest
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import java.io.IOException
import java.io.InterruptedIOException
import kotlinx.coroutines.runBlocking

/**
 * ExoPlayer data sources whose requests (manifests and segments) go through [TeleportApi]: over
 * P2P when it can, else straight from the CDN.
 */
class TeleportDataSourceFactory(private val api: TeleportApi) : DataSource.Factory {
    override fun createDataSource(): DataSource = TeleportDataSource(api)
}

internal class TeleportDataSource(private val api: TeleportApi) : BaseDataSource(/* isNetwork= */ true) {

    private var dataSpec: DataSpec? = null
    private var response: ResponseInternal? = null
    private var bytesRemaining = C.LENGTH_UNSET.toLong()

    override fun open(dataSpec: DataSpec): Long {
        this.dataSpec = dataSpec
        transferInitializing(dataSpec)
        val request = RequestInternal(dataSpec.uri, dataSpec.httpRequestHeaders, dataSpec.toHttpMethod())
        // runBlocking holds the calling thread until the request completes; any failure leaves
        // open as an IOException, and an interruption as InterruptedIOException.
        val response = try {
            runBlocking { api.request(request) }
        } catch (e: InterruptedException) {
            throw InterruptedIOException()
        } catch (e: IOException) {
            throw e
        } catch (e: Exception) {
            throw IOException(e)
        }
        this.response = response
        // The skip runs before transferStarted, so skipped bytes are never reported through
        // bytesTransferred.
        skipFully(response, dataSpec.position)
        // With no requested length, a contentLength of 1000 and a position of 200 give 800. An
        // unknown content length leaves the count unset, and read then runs until the stream ends.
        bytesRemaining = when {
            dataSpec.length != C.LENGTH_UNSET.toLong() -> dataSpec.length
            response.contentLength >= 0 -> response.contentLength - dataSpec.position
            else -> C.LENGTH_UNSET.toLong()
        }
        transferStarted(dataSpec)
        return bytesRemaining
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        if (bytesRemaining == 0L) return C.RESULT_END_OF_INPUT
        // With 300 bytes left and a length of 4096, only 300 are asked for, so reading never goes
        // past the requested range.
        val toRead = if (bytesRemaining == C.LENGTH_UNSET.toLong()) length else minOf(length.toLong(), bytesRemaining).toInt()
        val read = checkNotNull(response).stream.read(buffer, offset, toRead)
        if (read == -1) return C.RESULT_END_OF_INPUT
        if (bytesRemaining != C.LENGTH_UNSET.toLong()) bytesRemaining -= read
        bytesTransferred(read)
        return read
    }

    override fun getUri(): Uri? = response?.uri ?: dataSpec?.uri

    override fun getResponseHeaders(): Map<String, List<String>> = response?.headers.orEmpty()

    override fun close() {
        // Clearing response first makes a second close, or a close without open, return at once;
        // transferEnded runs even if closing the stream throws.
        val response = response ?: return
        this.response = null
        try {
            response.stream.close()
        } finally {
            transferEnded()
        }
    }

    private fun DataSpec.toHttpMethod(): TeleportRequest.HttpMethod = when (httpMethod) {
        // A POST without a body is sent with an empty one, and any method other than POST and HEAD
        // becomes GET.
        DataSpec.HTTP_METHOD_POST -> TeleportRequest.HttpMethod.Post(httpBody ?: ByteArray(0))
        DataSpec.HTTP_METHOD_HEAD -> TeleportRequest.HttpMethod.Head
        else -> TeleportRequest.HttpMethod.Get
    }

    /** P2P answers always hold the whole resource, so a position inside it is reached by skipping. */
    private fun skipFully(response: ResponseInternal, count: Long) {
        var left = count
        while (left > 0) {
            val skipped = response.stream.skip(left)
            // skip may return 0 before the end, so one byte is read to tell a stall from the end
            // of the stream.
            if (skipped <= 0) {
                if (response.stream.read() == -1) throw IOException("Position $count is past the end of ${response.uri}")
                left--
            } else {
                left -= skipped
            }
        }
    }
}
