/*
 * Reports a payload error for the named feature flag, together with its cause. A null cause is
 * written as an empty string.
 */
package ru.syvovio.client.analytics.events

import ru.syvovio.client.analytics.Event

internal class UnleashPayloadError(
    featureFlagName: String,
    cause: String?
) : Event(
    eventName = UNLEASH_PAYLOAD_ERROR_EVENT,
    params = {
        put(PARAM_FEATURE_FLAG_NAME, featureFlagName)
        put(PARAM_CAUSE, cause ?: "")
    }
)
