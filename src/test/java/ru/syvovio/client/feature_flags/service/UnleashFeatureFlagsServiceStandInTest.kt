package ru.syvovio.client.feature_flags.service

import androidx.room.Room
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.syvovio.client.analytics.AnalyticsTrackerRouter
import ru.syvovio.client.data.network.core.PlatformHeaderInterceptor
import ru.syvovio.client.data.storage.db.AppDatabase
import ru.syvovio.client.di.modules.NetworkModule
import ru.syvovio.client.di.modules.ParserModule
import ru.syvovio.client.di.modules.UnleashModule
import ru.syvovio.client.feature_flags.data.AdsPayload
import ru.syvovio.client.feature_flags.data.AirConfigFeatureFlag
import ru.syvovio.client.feature_flags.data.VodAdsFeatureFlag
import standin.StandInServer

/**
 * The flag client as UnleashModule and NetworkModule build it polls the stand-in proxy; the toggles
 * and payloads of flags.json reach the service's cache through the database.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UnleashFeatureFlagsServiceStandInTest {

    @Test
    fun togglesAndPayloadsOfTheProxyReplaceTheDefaults() {
        StandInServer.shared()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val network = NetworkModule()
        val unleash = UnleashModule()
        val client = unleash.provideUnleashClient(
            unleash.provideUnleashConfig(),
            network.provideUnleashOkHttpClient(network.provideUserAgentInterceptor(), PlatformHeaderInterceptor())
        )
        val parser = ParserModule()
        val moshi = parser.provideMoshi(parser.provideFavoriteItemResponsePayloadPolymorphicJsonAdapterFactory())
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java).build()
        val service = UnleashFeatureFlagsService(
            scope, client, FeatureFlagNameToFeatureFlagMapper(), FeatureFlagNameToUnleashToggleNameMapper(),
            StringToFeatureFlagPayloadMapper(moshi), db.featureFlagDao(), AnalyticsTrackerRouter(scope, Provider { null }, emptySet())
        )
        service.init()

        val deadline = System.nanoTime() + 10_000_000_000L
        while (!service.getFeatureFlagData(AirConfigFeatureFlag).enabled && System.nanoTime() < deadline) Thread.sleep(50)

        // off by default, on at the proxy
        assertTrue(service.getFeatureFlagData(AirConfigFeatureFlag).enabled)
        val vodAds = service.getFeatureFlagData(VodAdsFeatureFlag).payload as AdsPayload
        assertTrue(vodAds.preRoll.enabled)
        assertEquals(480, vodAds.midRolls.intervalInSec)
    }
}
