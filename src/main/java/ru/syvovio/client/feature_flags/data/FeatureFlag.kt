package ru.syvovio.client.feature_flags.data

/**
 * Feature Flag can have two different states: enabled and disabled.
 * If false flag is disabled by default
 */
sealed class FeatureFlag<T : FeatureFlagPayload>(
    val name: FeatureFlagName,
    val enabledByDefault: Boolean,
    val defaultPayload: T
)
