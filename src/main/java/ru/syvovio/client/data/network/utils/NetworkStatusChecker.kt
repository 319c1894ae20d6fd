/*
 * Reports whether the active network uses a cellular, Wi-Fi or Ethernet transport, and lets a
 * caller run a callback once a network becomes available. Both paths get the ConnectivityManager
 * from the injected application context on every call, so no manager is held between calls.
 */
package ru.syvovio.client.data.network.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.NetworkRequest
import javax.inject.Inject
import javax.inject.Singleton
import ru.syvovio.client.di.qualifiers.Application

@Singleton
class NetworkStatusChecker @Inject constructor(@Application private val context: Context) {

    private fun getConnectivityManager() =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun isOnline(): Boolean {
        return isOnlineApi23()
    }

    fun listenForOnline(listener: () -> Unit) {
        // The request is built with no extra criteria added, so the callback is not narrowed to
        // any one transport.
        val req: NetworkRequest = NetworkRequest.Builder().build()
        getConnectivityManager().registerNetworkCallback(req,
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    // The callback unregisters itself before running the listener, so each
                    // listenForOnline call fires its listener at most once.
                    getConnectivityManager().unregisterNetworkCallback(this)
                    listener.invoke()
                }
            }
        )
    }

    private fun isOnlineApi23(): Boolean {
        try {
            val activeNetwork = getConnectivityManager().activeNetwork
            val networkCapabilities = getConnectivityManager().getNetworkCapabilities(activeNetwork)
            // A null active network or null capabilities makes the !! throw, and the catch turns
            // that, like any other exception, into false.
            return networkCapabilities!!.containsAnyTransport(DEVICE_ONLINE_TRANSPORT_ARRAY)
        } catch (exception: Exception) {
            return false
        }
    }

    /**
     * True when at least one listed transport is present; an empty array would give false.
     */
    private fun NetworkCapabilities.containsAnyTransport(transports: IntArray) =
        transports.any { hasTransport(it) }

    companion object {
        private val DEVICE_ONLINE_TRANSPORT_ARRAY = intArrayOf(
            TRANSPORT_CELLULAR,
            TRANSPORT_WIFI,
            TRANSPORT_ETHERNET
        )
    }
}
