/*
 * Carries a request outcome as either a built response or the exception that ended it.
 */
package com.dorsaren.core.http

import com.dorsaren.core.internal.ResponseInternal

sealed class HandlerResult {

    class Success(
        val response: ResponseInternal,
    ) : HandlerResult()

    class Error(
        val exception: Exception,
    ) : HandlerResult()
}
