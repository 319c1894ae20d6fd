/*
 * Builds the logout event, which has no screen name and no parameters.
 */
package ru.syvovio.client.analytics.events

import ru.syvovio.client.analytics.Event

internal class Logout : Event(
    eventName = LOGOUT_EVENT
)
