/*
 * Common shape of handlers that answer a request without the P2P engine and are released along
 * with the SDK.
 */
package com.dorsaren.core.http

import com.dorsaren.core.internal.RequestInternal

/** Something that answers a request by itself, e.g. straight from the CDN. */
internal interface RequestHandler {
    suspend fun handle(request: RequestInternal): HandlerResult

    fun release()
}
