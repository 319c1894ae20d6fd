/*
 * Immutable client settings, made by setting the Builder's public properties and calling build.
 */
package io.calvevia

import io.calvevia.polling.PollingMode
import io.calvevia.polling.PollingModes
import java.util.concurrent.TimeUnit

/**
 * Where and how the client reaches the feature-flag proxy; made through [newBuilder].
 */
class UnleashConfig private constructor(
    val proxyUrl: String,
    val clientKey: String,
    val appName: String,
    val environment: String?,
    val pollingMode: PollingMode,
    val enableMetrics: Boolean,
    val metricsInterval: Long
) {

    class Builder internal constructor() {
        var proxyUrl: String? = null
        var clientKey: String? = null
        var appName: String? = null
        var environment: String? = null
        /**
         * By default polling runs every 60000 ms with a listener that does nothing, and metrics
         * are off; once enabled, they are sent every 60000 ms.
         */
        var pollingMode: PollingMode = PollingModes.autoPollMs(TimeUnit.SECONDS.toMillis(60)) {}
        var enableMetrics: Boolean = false
        var metricsInterval: Long = TimeUnit.SECONDS.toMillis(60)

        /**
         * build throws IllegalArgumentException naming the first of proxyUrl, clientKey and
         * appName that is null; environment may stay null.
         */
        fun build(): UnleashConfig = UnleashConfig(
            proxyUrl = requireNotNull(proxyUrl) { "proxyUrl is required" },
            clientKey = requireNotNull(clientKey) { "clientKey is required" },
            appName = requireNotNull(appName) { "appName is required" },
            environment = environment,
            pollingMode = pollingMode,
            enableMetrics = enableMetrics,
            metricsInterval = metricsInterval
        )
    }

    companion object {
        /**
         * JvmStatic lets Java callers write UnleashConfig.newBuilder(); with the Builder's
         * internal constructor, this is the way in from outside the module.
         */
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
