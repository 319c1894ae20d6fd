/*
 * Tests the feature flag service against the toggle proxy. Before init it answers every flag with
 * defaults. After init it answers with the fetched payloads and has stored one database row per
 * flag name. A stored payload that no longer parses must not stop the next fetch from updating the
 * cache.
 */
package ru.syvovio.client.feature_flags

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.syvovio.client.data.DataGraph
import ru.syvovio.client.data.storage.db.FeatureFlagEntity
import ru.syvovio.client.data.waitFor
import ru.syvovio.client.feature_flags.data.AirConfigFeatureFlag
import ru.syvovio.client.feature_flags.data.AirConfigPayload
import ru.syvovio.client.feature_flags.data.FeatureFlagName
import ru.syvovio.client.feature_flags.data.VodAdsFeatureFlag

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UnleashFeatureFlagsServiceTest {

    @Test
    fun togglesFromTheProxyAreStoredAndAnswered() = runBlocking {
        val graph = DataGraph(RuntimeEnvironment.getApplication())
        val flags = graph.featureFlagsService
        // the defaults until the proxy has answered
        assertEquals(0, flags.getFeatureFlagData(VodAdsFeatureFlag).payload.midRolls.intervalInSec)
        assertEquals(false, flags.getFeatureFlagData(AirConfigFeatureFlag).enabled)

        flags.init()
        // The fetched values are awaited rather than read right after init.
        val vodAds = waitFor { flags.getFeatureFlagData(VodAdsFeatureFlag).takeIf { it.payload.midRolls.intervalInSec != 0 } }
        assertEquals(480, vodAds.payload.midRolls.intervalInSec)
        assertTrue(vodAds.payload.preRoll.enabled)
        val air = flags.getFeatureFlagData(AirConfigFeatureFlag)
        assertEquals(true to AirConfigPayload.AirType.HLS, air.enabled to air.payload.preferableAirType)

        val stored = graph.database.featureFlagDao().getAll().first().associateBy { it.name }
        // Every FeatureFlagName gets a row, not only the flags read above.
        assertEquals(FeatureFlagName.values().toSet(), stored.keys)
        // The payload column holds the toggle's JSON text.
        assertTrue(stored.getValue(FeatureFlagName.VOD_ADS).payload!!.contains("\"intervalInSec\":480"))
    }

    @Test
    fun aStoredPayloadThatNoLongerParsesLeavesTheCacheUpdating() = runBlocking {
        val graph = DataGraph(RuntimeEnvironment.getApplication())
        // Here midRolls is a number, not an object, so this row cannot be read as the VOD ads
        // payload.
        graph.database.featureFlagDao().insert(listOf(FeatureFlagEntity(FeatureFlagName.VOD_ADS, true, "{\"midRolls\":1}")))
        graph.featureFlagsService.init()
        val vodAds = waitFor { graph.featureFlagsService.getFeatureFlagData(VodAdsFeatureFlag).takeIf { it.payload.midRolls.intervalInSec != 0 } }
        // A value of 480 shows that the fetched toggle replaced the unreadable row.
        assertEquals(480, vodAds.payload.midRolls.intervalInSec)
    }
}
