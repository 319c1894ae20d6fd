/*
 * Response handed back from P2P or CDN loading, with its body left as an open stream.
 */
package com.dorsaren.core.internal

import android.net.Uri
import java.io.InputStream

/**
 * A response whose body is read from [stream]; the reader owns closing it. A [contentLength] of
 * -1 means the length is not known.
 */
class ResponseInternal(
    val uri: Uri,
    val stream: InputStream,
    val contentLength: Int = -1,
    val headers: Map<String, List<String>> = emptyMap(),
) {
    /**
     * Leaves out the stream and headers, so logging a response never touches its body.
     */
    override fun toString(): String = "ResponseInternal(uri=$uri, contentLength=$contentLength)"
}
