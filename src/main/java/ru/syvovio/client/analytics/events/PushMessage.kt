/*
 * Builds the push message event and copies every entry of pushData into its parameters.
 */
package ru.syvovio.client.analytics.events

import ru.syvovio.client.analytics.Event

internal class PushMessage(
    pushData: Map<String, Any>
) : Event(
    eventName = PUSH_MESSAGE_EVENT,
    params = { putAll(pushData) }
)
