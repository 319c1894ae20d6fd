/*
 * Keeps three flags from a remote config map, keyed by integer index, in volatile fields so that
 * reads on other threads see the latest update.
 */
package com.dorsaren.core.webview

import android.util.SparseIntArray

import com.dorsaren.core.OkHttpProvider
import com.dorsaren.core.webview.messages.from_js.ConfigMessageParams

internal class RemoteConfig {
    companion object {
        private const val BYPASS_CONFIG_INDEX = 98
        private const val READ_TIMEOUT_INDEX = 100
        private const val PROGRESSIVE_READ = 102
        
        /**
         * Lists the config indices this class reads in update.
         */
        fun getSupportConfigs(): Set<Int> = setOf(
            BYPASS_CONFIG_INDEX,
            READ_TIMEOUT_INDEX,
            PROGRESSIVE_READ
        )
    }

    @Volatile
    var canRequestSegments = true
        private set

    @Volatile
    var readTimeout : Long = 0
        private set

    @Volatile
    var useProgressiveRead: Boolean = false
        private set

    fun update(params: ConfigMessageParams) {
        with(params.configs) {
            // Any value of 1 or more disables segment requests. A missing key reads as 0, so
            // requests stay allowed.
            canRequestSegments = get(BYPASS_CONFIG_INDEX, 0) < 1
            // The timeout is also handed to OkHttpProvider, so it takes effect for its HTTP
            // clients as well as being stored here.
            readTimeout = get(READ_TIMEOUT_INDEX, 0).toLong().also {
                OkHttpProvider.setReadTimeout(it)
            }
            // Only the exact value 1 turns progressive reading on. A value of 2, for example,
            // leaves it off.
            useProgressiveRead = get(PROGRESSIVE_READ, 0) == 1
        }
    }
}
