/*
 * Keeps feature flags in sync between the Unleash client, a local database and an in-memory map.
 * When Unleash reports updated toggles, every known flag is read from the client, its payload is
 * validated by parsing, and the batch is written to the DAO. The DAO flow then parses each row
 * again into the cache. Readers only consult the cache and fall back to a flag's built-in
 * defaults. init must run before any updates reach the cache.
 */
package ru.syvovio.client.feature_flags.service

import io.calvevia.UnleashClient
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import ru.syvovio.client.analytics.AnalyticsTrackerRouter
import ru.syvovio.client.analytics.events.UnleashPayloadError
import ru.syvovio.client.data.storage.db.FeatureFlagDao
import ru.syvovio.client.data.storage.db.FeatureFlagEntity
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.feature_flags.data.FeatureFlag
import ru.syvovio.client.feature_flags.data.FeatureFlagData
import ru.syvovio.client.feature_flags.data.FeatureFlagName
import ru.syvovio.client.feature_flags.data.FeatureFlagPayload
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.extensions.launchSafe
import ru.syvovio.client.utils.extensions.orEmptyJsonString

@Singleton
class UnleashFeatureFlagsService @Inject constructor(
    @Application private val coroutineScope: CoroutineScope,
    private val unleashClient: UnleashClient,
    private val featureFlagNameToFeatureFlagMapper: FeatureFlagNameToFeatureFlagMapper,
    private val featureFlagNameToUnleashToggleNameMapper: FeatureFlagNameToUnleashToggleNameMapper,
    private val stringToFeatureFlagPayloadMapper: StringToFeatureFlagPayloadMapper,
    private val featureFlagDao: FeatureFlagDao,
    private val analyticsTrackerRouter: AnalyticsTrackerRouter
) : FeatureFlagsService {

    /**
     * Only the database collector writes here, on Dispatchers.Default, while reads can come from
     * any thread, hence the concurrent map.
     */
    private val featureFlagsInMemoryCache =
        ConcurrentHashMap<FeatureFlagName, FeatureFlagData<FeatureFlagPayload>>()

    override fun init() {
        subscribeDbUpdates()
        unleashClient.addTogglesUpdatedListener { saveUpdatedFeatureFlags() }
        // Fetch errors are only logged, and the cache keeps what the database last held.
        unleashClient.addTogglesErroredListener { L.e(it) }
    }

    override fun getFeatureFlagByName(featureFlagName: FeatureFlagName): FeatureFlag<out FeatureFlagPayload> {
        return featureFlagNameToFeatureFlagMapper(featureFlagName)
    }

    /**
     * The default is built on every call, even on a cache hit, because getOrDefault takes it
     * eagerly. The cast holds because each cached payload was parsed into that flag's own
     * defaultPayload class or is that default.
     */
    override fun <T : FeatureFlagPayload> getFeatureFlagData(featureFlag: FeatureFlag<out T>): FeatureFlagData<out T> {
        @Suppress("UNCHECKED_CAST")
        return featureFlagsInMemoryCache.getOrDefault(featureFlag.name, defaultResult(featureFlag)) as FeatureFlagData<T>
    }


    private fun subscribeDbUpdates() {
        coroutineScope.launchSafe(Dispatchers.Default) {
            // An emission equal to the previous one is skipped, so an unchanged table does not
            // rebuild the cache.
            featureFlagDao.getAll()
                .distinctUntilChanged()
                .collect { flags ->
                    flags.forEach { flag ->
                        val domainFeatureFlag = getFeatureFlagByName(flag.name)
                        // Unparseable or missing payload falls back to the flag's default
                        val payload = flag.payload?.let {
                            try {
                                stringToFeatureFlagPayloadMapper(domainFeatureFlag, it)
                            } catch (e: Exception) {
                                L.e(e)
                                null
                            }
                        } ?: domainFeatureFlag.defaultPayload
                        // Entries are only added or overwritten here, never removed.
                        featureFlagsInMemoryCache[flag.name] = FeatureFlagData(flag.name, flag.enabled, payload)
                    }
                }
        }
    }

    private fun saveUpdatedFeatureFlags() {
        coroutineScope.launchSafe(Dispatchers.Default) {
            // Iterates all FeatureFlagName values rather than what Unleash returned, so each run
            // yields one row per known flag unless that flag's payload fails to parse.
            val toSave = FeatureFlagName.values()
                .asSequence()
                .map { getFeatureFlagByName(it) }
                .mapNotNull { featureFlag ->
                    val unleashToggleName = featureFlagNameToUnleashToggleNameMapper(featureFlag.name)
                    val unleashToggleEnabled = unleashClient.isEnabled(unleashToggleName)
                    if (unleashToggleEnabled) {
                        val payload = unleashClient.getVariant(unleashToggleName).payload?.value
                            .orEmptyJsonString()
                        try {
                            // The parsed value is thrown away. This call only validates the JSON,
                            // and the raw string is stored for the collector to parse again.
                            stringToFeatureFlagPayloadMapper(featureFlag, payload)
                            FeatureFlagEntity(featureFlag.name, unleashToggleEnabled, payload)
                        } catch (e: Exception) {
                            L.e(e)
                            sendUnleashPayloadError(featureFlag.name, e)
                            // An invalid payload drops the flag from the batch instead of storing
                            // it.
                            null
                        }
                    } else {
                        // The collector later replaces this null payload with the flag's
                        // defaultPayload.
                        FeatureFlagEntity(featureFlag.name, unleashToggleEnabled, null)
                    }
                }.toList()
            // The cache is updated through the flow in subscribeDbUpdates, not here.
            featureFlagDao.insert(toSave)
        }
    }

    private fun sendUnleashPayloadError(featureFlagName: FeatureFlagName, e: Exception) {
        analyticsTrackerRouter.routeEvent(UnleashPayloadError(featureFlagName.name, e.message))
    }

    private fun <T : FeatureFlagPayload> defaultResult(featureFlag: FeatureFlag<T>): FeatureFlagData<T> {
        return FeatureFlagData(
            name = featureFlag.name,
            enabled = featureFlag.enabledByDefault,
            payload = featureFlag.defaultPayload
        )
    }
}
