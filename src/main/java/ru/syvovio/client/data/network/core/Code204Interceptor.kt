/*
 * OkHttp interceptor that passes every request on and changes only the status code of 204
 * responses.
 */
package ru.syvovio.client.data.network.core

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Изменяет код ответа с 204 на 200, оставляя прочие значения неизменными
 */
@Singleton
class Code204Interceptor @Inject constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        // Retrofit skips body conversion for 204; reporting 200 sends the body through the
        // registered converters instead.
        return if (originalResponse.code == 204) {
            newResponseWith200Code(originalResponse)
        } else {
            originalResponse
        }
    }

    private fun newResponseWith200Code(response: Response) =
        response.newBuilder().code(200).build()

}
