/*
 * Records an opened link. A missing screen name, which is the default, is passed on as an empty
 * string.
 */
package ru.syvovio.client.analytics.events

import ru.syvovio.client.analytics.EventWithScreen

internal class OpenLink(
    screenName: String? = null,
    link: String
) : EventWithScreen(
    screenName = screenName ?: "",
    eventName = OPEN_LINK_EVENT,
    params = { put(PARAM_LINK, link) }
)
