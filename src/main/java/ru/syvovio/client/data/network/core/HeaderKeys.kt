/*
 * Header name constants; the interceptors here set X_OVERRIDE_IP and X_PLATFORM.
 */
package ru.syvovio.client.data.network.core

object HeaderKeys {
    const val X_OVERRIDE_IP = "X-Override-Ip"
    const val USER_AGENT = "User-Agent"
    const val AUTHORIZATION = "Authorization"
    const val REFRESH = "Refresh"
    const val X_PLATFORM = "X-Platform"
}
