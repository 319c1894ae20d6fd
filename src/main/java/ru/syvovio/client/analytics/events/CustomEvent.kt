/*
 * Pairs a caller-chosen event name with a screen name and adds no parameters.
 */
package ru.syvovio.client.analytics.events

import ru.syvovio.client.analytics.EventWithScreen

internal class CustomEvent(
    screenName: String,
    event: String
) : EventWithScreen(
    screenName = screenName,
    eventName = event
)
