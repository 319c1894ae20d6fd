/*
 * Builds the add-to-favorites event. A null screen name becomes an empty string.
 */
package ru.syvovio.client.analytics.events

import ru.syvovio.client.analytics.EventWithScreen

internal class Subscribe(
    screenName: String?,
) : EventWithScreen(
    screenName = screenName ?: "",
    eventName = ADD_TO_FAVORITES_EVENT
)
