/*
 * Fetches a manifest over HTTP and wraps the result as a ResponseInternal. The body stream is
 * decompressed when the server marks it gzip.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal

import java.io.IOException
import java.io.InputStream
import java.util.zip.GZIPInputStream

import okhttp3.Response

internal class ManifestLoader(
    private val httpLoader: HttpLoader
) {

    fun loadManifest(request: RequestInternal): ResponseInternal {
        val response = httpLoader.load(request.uri.toString(), request.headers)

        val body = response.body
        // The response is closed before throwing so a failed request does not leak its connection.
        if (response.isSuccessful.not() || body == null) throw IOException(response.message).also { response.close() }

        return ResponseInternal(
            request.uri,
            getStream(response),
            body.contentLength().toInt(),
            response.headers.toMultimap()
        )
    }

    private fun getStream(response: Response): InputStream {
        val inBuff = response.body?.byteStream() ?: throw RuntimeException()

        // The header is compared case-insensitively. Any other encoding, or no header, returns the
        // raw byte stream.
        return if ("gzip".equals(response.header("Content-Encoding"), ignoreCase = true)) {
            GZIPInputStream(inBuff)
        } else {
            inBuff
        }
    }
}
