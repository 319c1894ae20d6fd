/*
 * Builds the remove-from-favorites event. A null screen name becomes an empty string.
 */
package ru.syvovio.client.analytics.events

import ru.syvovio.client.analytics.EventWithScreen

internal class Unsubscribe(
    screenName: String?
) : EventWithScreen(
    screenName = screenName ?: "",
    eventName = REMOVE_FROM_FAVORITES_EVENT
)
