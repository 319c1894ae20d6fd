/*
 * Builds the search event for a screen and carries the query text under PARAM_QUERY.
 */
package ru.syvovio.client.analytics.events

import ru.syvovio.client.analytics.EventWithScreen

internal class Search(
    screenName: String,
    query: String
) : EventWithScreen(
    screenName = screenName,
    eventName = SEARCH_EVENT,
    params = { put(PARAM_QUERY, query) }
)
