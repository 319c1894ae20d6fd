package ru.welsavia.channelone.tv1player.util

import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reads the device MAC address off the main thread, since interface enumeration is blocking I/O.
 */
object MacAddressHelper {

    @Volatile
    private var macAddress: String? = null

    /**
     * Reads the address once in the background for later getMacAddress calls.
     */
    fun setupMacAddressString() {
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            macAddress = getMacAddressAsync()
        }
    }

    /**
     * The address read by setupMacAddressString, or the fallback while it is not known yet.
     */
    fun getMacAddress(): String = macAddress ?: "020000000000"

    // Falls back to "020000000000" when no wlan0 address can be read
    suspend fun getMacAddressAsync(): String = withContext(Dispatchers.IO) {
        try {
            val networkInterfaces = NetworkInterface.getNetworkInterfaces()
            for (ni in Collections.list(networkInterfaces)) {
                // Only the first interface named wlan0 (any case) is used. If it has no hardware
                // address, the fallback is returned without checking further interfaces.
                if (ni.name.lowercase(Locale.ROOT) == "wlan0") {
                    val macBytes = ni.hardwareAddress
                    return@withContext if (macBytes != null) {
                        // Bytes become uppercase hex with no separators. For example, 0x0A,0x1B
                        // gives "0A1B".
                        macBytes.joinToString("") { String.format("%02X", it) }
                    } else {
                        "020000000000"
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are only logged, and the fallback below is returned.
            Loggi.w("GET_MAC_ERROR", e)
        }
        "020000000000"
    }
}
