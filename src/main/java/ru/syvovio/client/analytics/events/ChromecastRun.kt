/*
 * Builds a screen-tagged event named by CHROMECAST_EVENT, with no extra parameters.
 */
package ru.syvovio.client.analytics.events

import ru.syvovio.client.analytics.EventWithScreen

internal class ChromecastRun(
    screenName: String
) : EventWithScreen(
    screenName = screenName,
    eventName = CHROMECAST_EVENT
)
