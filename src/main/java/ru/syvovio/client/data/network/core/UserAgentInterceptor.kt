/*
 * OkHttp interceptor that copies each request with the User-Agent header set to the given string,
 * then passes the copy on.
 */
package ru.syvovio.client.data.network.core

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sets the app's own User-Agent on every request, replacing OkHttp's default.
 */
class UserAgentInterceptor(
    private val userAgent: String
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any existing values of that name instead of adding a second one.
        val newRequest = chain.request().newBuilder()
            .header(HeaderKeys.USER_AGENT, userAgent)
            .build()
        return chain.proceed(newRequest)
    }
}
