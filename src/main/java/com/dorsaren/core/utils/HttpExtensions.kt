package com.dorsaren.core.utils

import okhttp3.Response
import okhttp3.internal.headersContentLength
import okhttp3.internal.toLongOrDefault
import java.util.regex.Pattern
import kotlin.math.max

/**
 * Parse an HTTP header like `Content-Range: bytes 0-12345/12346`.
 *
 * Parse group 1 is the start, and group 2 is the end.
 */
private val CONTENT_RANGE_WITH_START_AND_END =
    Pattern.compile("bytes (\\d+)-(\\d+)/(?:\\d+|\\*)")

/**
 * @return the response's content length if its available, based on the headers.
 * If no headers are available or they contain invalid data, then -1 is returned
 */
internal fun Response.getContentLength(): Long {
    val contentLength = headersContentLength()

    val contentRange = header("Content-Range")

    // With no usable Content-Range, the plain Content-Length, or -1, is returned unchanged.
    if (contentRange == null || contentRange.isBlank()) {
        return contentLength
    }

    val matcher = CONTENT_RANGE_WITH_START_AND_END.matcher(contentRange)

    if (matcher.matches()) {
        return try {
            val start = matcher.group(1).toLongOrDefault(0)
            val end = matcher.group(2).toLongOrDefault(0)
            // Range ends are inclusive, so "bytes 0-12345/12346" gives 12345 - 0 + 1 = 12346
            // bytes.
            val rangeLength = end - start + 1

            // without a "Content-Length" the range length is used; if a known one
            // disagrees with the range length, the larger of the two is used
            if (contentLength < 0 || contentLength == rangeLength) {
                rangeLength
            } else {
                max(contentLength, rangeLength)
            }
        } catch (e: Exception) {
            Log.e(e.detailedMessage())
            contentLength
        }
    } else {
        return contentLength
    }
}
