package ru.syvovio.client.feature_flags.data

/**
 * Abstract type for Feature Flag payload
 * All payload models should extend this class
 */
abstract class FeatureFlagPayload
