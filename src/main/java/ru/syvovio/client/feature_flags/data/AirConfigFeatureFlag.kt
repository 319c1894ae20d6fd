/*
 * Flag object for NTV_AIR_CONFIG, built with a payload of DVR enabled and HLS preferred.
 */
package ru.syvovio.client.feature_flags.data

object AirConfigFeatureFlag : FeatureFlag<AirConfigPayload>(
    FeatureFlagName.NTV_AIR_CONFIG,
    false,
    AirConfigPayload(
        dvrEnabled = true,
        preferableAirType = AirConfigPayload.AirType.HLS
    )
)
