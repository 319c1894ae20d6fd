/*
 * Destination for analytics events, identified by its tracker type.
 */
package ru.syvovio.client.analytics

interface AnalyticsTracker {

    val type: AnalyticsTrackerType

    fun sendEvent(event: Event)
}
