/*
 * Runs a RequestInternal through an OkHttp client and turns the outcome into a HandlerResult.
 * handle builds an OkHttp Request from the URI, headers and method, then executes it
 * synchronously. A 2xx response becomes Success, wrapping a ResponseInternal with the body stream,
 * the response's request URL (which can differ from request.uri after redirects), the content
 * length and the headers. Any other status becomes Error, and that response is closed at once. The
 * success path leaves the response open, because the returned stream still reads from its body.
 */
package com.dorsaren.core.http

import android.net.Uri

import com.dorsaren.core.OkHttpProvider
import com.dorsaren.core.TeleportRequest
import com.dorsaren.core.TeleportRequestException
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.utils.getContentLength

import java.io.InputStream
import java.util.zip.GZIPInputStream

import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

internal class HttpRequestHandler(
    private val okHttpProvider: OkHttpProvider,
) : RequestHandler {

    override suspend fun handle(request: RequestInternal): HandlerResult {
        val okHttpRequest = createRequest(request)
        // execute() blocks the calling thread despite the suspend signature, and network failures
        // throw from here rather than becoming an Error result.
        val response = okHttpProvider.get().newCall(okHttpRequest).execute()
        return if (response.isSuccessful) {
            createSuccess(response)
        } else {
            createError(response)
        }
    }

    private fun createRequest(request: RequestInternal): Request {
        val builder = Request.Builder()
            .url(request.uri.toString())
            .addHeaders(request)
            .setRequestMethod(request)

        return builder.build()
    }

    private fun createSuccess(response: Response): HandlerResult {
        val successResult = HandlerResult.Success(
            response = ResponseInternal(
                stream = response.getStream(),
                uri = response.request.url.toAndroidUri(),
                contentLength = response.getContentLength().toInt(),
                headers = response.headers.toMultimap(),
            )
        )
        return successResult
    }

    private fun createError(response: Response): HandlerResult {
        val errorResult = HandlerResult.Error(
            exception = TeleportRequestException(response.message)
        )
        response.close()
        return errorResult
    }

    override fun release() {

    }

    private fun HttpUrl.toAndroidUri(): Uri {
        return Uri.parse(toString())
    }

    private fun Request.Builder.setRequestMethod(request: RequestInternal): Request.Builder {
        // Any method other than Post and Head falls through to GET. The Post body is converted
        // with toRequestBody, which gives it no content type.
        when (request.httpMethod) {
            is TeleportRequest.HttpMethod.Post -> post((request.httpMethod as TeleportRequest.HttpMethod.Post).body.toRequestBody())
            is TeleportRequest.HttpMethod.Head -> head()
            else -> get()
        }
        return this
    }

    private fun Request.Builder.addHeaders(request: RequestInternal): Request.Builder {
        // addHeader appends rather than replaces, so these entries add to any header already on
        // the builder.
        request.headers.forEach { (key, value) -> addHeader(key, value) }
        return this
    }

    /**
     * Gzip is unwrapped only when Content-Encoding is exactly "gzip", ignoring case, and the
     * request is not HEAD; a missing body throws.
     */
    private fun Response.getStream(): InputStream {
        val originStream = body?.byteStream()
        if (originStream != null) {
            val encoding = header("Content-Encoding")
            val stream = if ("gzip".equals(encoding, ignoreCase = true) && request.method != "HEAD") {
                GZIPInputStream(originStream)
            } else {
                originStream
            }
            return stream
        } else {
            throw RuntimeException()
        }
    }
}
