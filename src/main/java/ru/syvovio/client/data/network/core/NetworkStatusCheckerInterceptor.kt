/*
 * Interceptor that checks connectivity before each request and, when offline, throws
 * ConnectionErrorException carrying the chain's string form instead of proceeding.
 */
package ru.syvovio.client.data.network.core

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.Response

import ru.syvovio.client.data.network.core.error.ConnectionErrorException
import ru.syvovio.client.data.network.utils.NetworkStatusChecker

@Singleton
class NetworkStatusCheckerInterceptor @Inject constructor(
    private val networkStatusChecker: NetworkStatusChecker
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The check runs before proceed, so no request is sent while offline.
        if (!networkStatusChecker.isOnline()) {
            throw (ConnectionErrorException(chain.toString()))
        }
        return chain.proceed(chain.request())
    }
}
