/*
 * Builds the share event with the shared link. A null screen name becomes an empty string.
 */
package ru.syvovio.client.analytics.events

import ru.syvovio.client.analytics.EventWithScreen

internal class Share(
    screenName: String?,
    link: String
) : EventWithScreen(
    screenName = screenName ?: "",
    eventName = SHARE_EVENT,
    params = { put(PARAM_LINK, link) }
)
