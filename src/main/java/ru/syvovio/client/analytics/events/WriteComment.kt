/*
 * Builds the comment event for a screen, with no extra parameters.
 */
package ru.syvovio.client.analytics.events

import ru.syvovio.client.analytics.EventWithScreen

internal class WriteComment(
    screenName: String
) : EventWithScreen(
    screenName = screenName,
    eventName = COMMENT_EVENT
)
