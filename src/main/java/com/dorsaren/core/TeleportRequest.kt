/*
 * Describes a request's HTTP method (GET, HEAD, or POST with its body) and the exception for a CDN
 * answer outside 2xx.
 */
package com.dorsaren.core

import java.io.IOException

/** Request model of the SDK; the HTTP method says how a request goes to the CDN. */
class TeleportRequest {

    /**
     * Sealed, so a when over HttpMethod covers Get, Head and Post without an else branch.
     */
    sealed class HttpMethod {
        object Get : HttpMethod()
        object Head : HttpMethod()
        class Post(val body: ByteArray) : HttpMethod()
    }
}

/** A request the CDN answered with a status outside 200..299. */
class TeleportRequestException(message: String) : IOException(message)
