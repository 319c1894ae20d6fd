/*
 * Interceptor that adds an X-Override-Ip header when given a non-empty IP and otherwise forwards
 * requests unchanged; its constructor rejects any non-null IP.
 */
package ru.syvovio.client.data.network.core

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Заменяет ip пользователя, производящего запросы к api, на [overriddenIp]
 *
 * **Внимание:** при заданном [overriddenIp] конструктор бросает IllegalStateException
 */
class OverrideIpInterceptor(
    private val overriddenIp: String?,
) : Interceptor {

    /**
     * Runs during construction, so any non-null overriddenIp fails with IllegalStateException
     * before the interceptor can be used.
     */
    init {
        checkRestrictions()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return if (overriddenIp.isNullOrEmpty()) {
            chain.proceed(chain.request())
        } else {
            val newRequest = chain.request().newBuilder()
                .header(HeaderKeys.X_OVERRIDE_IP, overriddenIp).build()
            chain.proceed(newRequest)
        }
    }

    private fun checkRestrictions() {
        if (overriddenIp != null) {
            throw IllegalStateException("'OVERRIDE_IP' must be null at release build!")
        }
    }

}
