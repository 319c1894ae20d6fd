/*
 * Pairs a flag name with an enabled state and a payload of the flag's type.
 */
package ru.syvovio.client.feature_flags.data

class FeatureFlagData<T : FeatureFlagPayload>(
    val name: FeatureFlagName,
    val enabled: Boolean,
    val payload: T
)
