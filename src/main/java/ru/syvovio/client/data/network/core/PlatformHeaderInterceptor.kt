/*
 * Interceptor that stamps every outgoing request with X-Platform: android.
 */
package ru.syvovio.client.data.network.core

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Response

class PlatformHeaderInterceptor @Inject constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // header() replaces any X-Platform value already on the request rather than adding a
        // second one.
        val newRequest = originalRequest.newBuilder()
            .header(HeaderKeys.X_PLATFORM, X_PLATFORM_HEADER_VALUE)
            .build()
        return chain.proceed(newRequest)
    }

    companion object {

        private const val X_PLATFORM_HEADER_VALUE = "android"

    }
}
