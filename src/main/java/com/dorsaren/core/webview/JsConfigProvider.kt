/*
 * Serializes the settings the JS-side library needs into a JSON string: the API key, the current
 * WebSocket URL, whether segment stats are wanted, a fixed feature list and a version. Each call
 * to getJsonConfig builds a fresh ProdConfigs from the configuration and WebSocketFacade and
 * encodes it with the injected Moshi, so the URL is read at call time.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.server.WebSocketFacade
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage

/**
 * The class for passing the configuration for the Teleport JS-side library
 */
internal class JsConfigProvider(
    private val configuration: TeleportConfiguration,
    private val webSocketFacade: WebSocketFacade,
    private val moshi: Moshi
) {

    companion object {

        /**
         * Feature names sent to the JS side in every config.
         */
        private val supportFeatures = arrayOf(
            "ws",
            "ws.chunks",
            "send.requiredResponse"
        )
    }

    /**
     * Fields both config shapes share, so both serialize the same keys apart from the extra
     * useFakeP2PForAndroid in DebugConfigs.
     */
    interface BaseConfig {
        val apiKey: String
        val webSocketUrl: String
        val isNeedSegmentStats: Boolean
        val features: Array<String>
        val version: String
    }

    fun getJsonConfig(): String {
        return prodConfigs
    }

    private val debugConfigs: String
        get() {
            val configs = DebugConfigs(
                apiKey = configuration.apiKey,
                webSocketUrl = webSocketFacade.getWebSocketUrl(),
                isNeedSegmentStats = configuration.segmentStatListener != null,
                useFakeP2PForAndroid = 0,
                features = supportFeatures,
                version = "0.7.2"
            )

            return try {
                moshi.adapter(DebugConfigs::class.java)
                    .toJson(configs)
            } catch (e: Exception) {
                Log.e(e.detailedMessage())
                ""
            }
        }

    @JsonClass(generateAdapter = true)
    class DebugConfigs(
        override val apiKey: String,
        override val webSocketUrl: String,
        override val isNeedSegmentStats: Boolean,
        val useFakeP2PForAndroid: Int,
        override val features: Array<String>,
        override val version: String
    ) : BaseConfig

    private val prodConfigs: String
        get() {
            // isNeedSegmentStats is true only when a segment stat listener is set.
            val configs = ProdConfigs(
                apiKey = configuration.apiKey,
                webSocketUrl = webSocketFacade.getWebSocketUrl(),
                isNeedSegmentStats = configuration.segmentStatListener != null,
                features = supportFeatures,
                version = "0.7.2"
            )

            // Encoding failures are logged and yield an empty string, so no exception reaches the
            // caller.
            return try {
                moshi.adapter(ProdConfigs::class.java)
                    .toJson(configs)
            } catch (e: Exception) {
                Log.e(e.detailedMessage())
                ""
            }
        }

    /**
     * Moshi encodes this type through its dedicated adapter class rather than by reflection.
     */
    @JsonClass(generateAdapter = true)
    class ProdConfigs(
        override val apiKey: String,
        override val webSocketUrl: String,
        override val isNeedSegmentStats: Boolean,
        override val features: Array<String>,
        override val version: String
    ) : BaseConfig
}
