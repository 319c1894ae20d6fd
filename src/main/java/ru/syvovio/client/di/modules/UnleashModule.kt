/*
 * Sets up the UnleashClient. Two UnleashConfig values differ in proxy, client key, environment and
 * timing, and provideUnleashConfig selects one. The client is built from that config plus the
 * OkHttpClient qualified with @Unleash. Both providers are singletons, so the chosen config and
 * the client are shared.
 */
package ru.syvovio.client.di.modules

import dagger.Module
import dagger.Provides
import io.calvevia.UnleashClient
import io.calvevia.UnleashConfig
import io.calvevia.polling.PollingModes
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import ru.syvovio.client.di.qualifiers.Unleash
import ru.syvovio.client.utils.unsafeLazy

@Module
class UnleashModule {

    /**
     * autoPollMs is given 10 seconds (10,000 ms), and metricsInterval is given one minute (60,000
     * ms).
     */
    private val unleashDevConfig by unsafeLazy {
        UnleashConfig.newBuilder().apply {
            proxyUrl = "https://d1-api.service.example/unleashproxy/proxy/"
            appName = "ru.syvovio.client"
            clientKey = "YOUR_DEV_CLIENT_KEY"
            environment = "development"
            pollingMode = PollingModes.autoPollMs(TimeUnit.SECONDS.toMillis(10)) {}
            enableMetrics = true
            metricsInterval = TimeUnit.MINUTES.toMillis(1)
        }.build()
    }

    /**
     * Polling and metrics intervals are both 20 minutes, which is 1,200,000 ms each.
     */
    private val unleashProdConfig by unsafeLazy {
        UnleashConfig.newBuilder().apply {
            proxyUrl = "https://api.service.example/unleashproxy/proxy/"
            appName = "ru.syvovio.client"
            clientKey = "YOUR_PROD_CLIENT_KEY"
            environment = "production"
            pollingMode = PollingModes.autoPollMs(TimeUnit.MINUTES.toMillis(20)) {}
            enableMetrics = true
            metricsInterval = TimeUnit.MINUTES.toMillis(20)
        }.build()
    }

    /**
     * Always returns the production settings, so the client uses the production proxy and
     * environment.
     */
    @Provides
    @Singleton
    fun provideUnleashConfig(): UnleashConfig =
        unleashProdConfig

    @Provides
    @Singleton
    fun provideUnleashClient(
        unleashConfig: UnleashConfig,
        @Unleash okHttpClient: OkHttpClient,
    ): UnleashClient =
        UnleashClient(unleashConfig, okHttpClient)
}
