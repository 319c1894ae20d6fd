package ru.syvovio.client.data.network.mock

import java.net.HttpURLConnection
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Interceptor that emulates a slow network: when enabled, every request is delayed
 * before it is passed on, otherwise the request is passed on right away
 */
class MockInterceptor(private val enabled : Boolean) : Interceptor {

    /**
     * When disabled the request goes straight to the chain; when enabled every call blocks its
     * OkHttp thread for four seconds before proceeding.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        if (!enabled) {
            return chain.proceed(request)
        }

        // Artificial network lag in milliseconds
        Thread.sleep(4000L)
        return chain.proceed(chain.request())
    }

    /**
     * Builds an HTTP 200 JSON response for a given request; the body text is also used as the
     * status message.
     */
    private fun toSuccessResponse(request: Request, jsonBody: String) =
        Response.Builder()
            .code(HttpURLConnection.HTTP_OK)
            .message(jsonBody)
            .request(request)
            .protocol(Protocol.HTTP_1_0)
            .body(
                jsonBody.toResponseBody("application/json".toMediaType())
            )
            .addHeader("content-type", "application/json")
            .build()
}
