/*
 * Keys for feature flags; flag objects take one of these constants as their name.
 */
package ru.syvovio.client.feature_flags.data

enum class FeatureFlagName {
    TEST,
    LIVE_ADS,
    VOD_ADS,
    APP_VERSIONS_MANIFEST,
    NTV_AIR_CONFIG;
}
