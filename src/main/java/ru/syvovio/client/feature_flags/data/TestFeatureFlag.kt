/*
 * Feature flag named TEST, enabled by default, with an EmptyPayload.
 */
package ru.syvovio.client.feature_flags.data

object TestFeatureFlag : FeatureFlag<EmptyPayload>(
    name = FeatureFlagName.TEST,
    enabledByDefault = true,
    defaultPayload = EmptyPayload()
)
