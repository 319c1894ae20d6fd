package ru.syvovio.client.analytics

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import ru.syvovio.client.data.repository.AuthRepository
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.utils.extensions.launchSafe

/**
 * Receives events and sends them to each trackers it knows.
 *
 * All events are coming here. Due to this fact all common params are written here.
 */
@Singleton
class AnalyticsTrackerRouter @Inject constructor(
    @Application private val coroutineScope: CoroutineScope,
    private val authRepository: Provider<AuthRepository>,
    /**
     * A set of [AnalyticsTracker] that receive all the events.
     */
    private val analyticsTrackers: Set<@JvmSuppressWildcards AnalyticsTracker>
) {

    /**
     * Collects common params and sending to each tracker asynchronously.
     */
    fun routeEvent(event: Event) {
        decorAndRouteEvent(event)
    }

    private fun decorAndRouteEvent(event: Event) {
        // Trackers run off the calling thread; launchSafe keeps a failure from reaching the
        // application scope.
        coroutineScope.launchSafe(Dispatchers.Default) {
            // Common params must be written before any tracker reads the event.
            appendCommonParams(event)
            analyticsTrackers.forEach { tracker -> tracker.sendEvent(event) }
        }
    }

    private suspend fun appendCommonParams(event: Event) {
        // Fetched lazily through the Provider on each event rather than at construction.
        val isAuthorized = authRepository.get().isAuthorized()
        // Stored as 1 or 0, and overwrites any "auth" the event set itself.
        event.params["auth"] = if (isAuthorized) 1 else 0
    }
}
