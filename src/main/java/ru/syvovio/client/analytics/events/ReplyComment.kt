/*
 * Builds the comment-reply event for a screen, with no extra parameters.
 */
package ru.syvovio.client.analytics.events

import ru.syvovio.client.analytics.EventWithScreen

internal class ReplyComment(
    screenName: String
) : EventWithScreen(
    screenName = screenName,
    eventName = REPLY_COMMENT_EVENT
)
