/*
 * Returns the FeatureFlag object for each FeatureFlagName and is written as a function type, so
 * the service can call it directly. The when has no else branch, so adding a constant to the enum
 * stops compilation here until that constant is mapped.
 */
package ru.syvovio.client.feature_flags.service

import javax.inject.Inject
import ru.syvovio.client.feature_flags.data.AirConfigFeatureFlag
import ru.syvovio.client.feature_flags.data.AppVersionManifestFeatureFlag
import ru.syvovio.client.feature_flags.data.FeatureFlag
import ru.syvovio.client.feature_flags.data.FeatureFlagName
import ru.syvovio.client.feature_flags.data.FeatureFlagPayload
import ru.syvovio.client.feature_flags.data.LiveAdsFeatureFlag
import ru.syvovio.client.feature_flags.data.TestFeatureFlag
import ru.syvovio.client.feature_flags.data.VodAdsFeatureFlag

class FeatureFlagNameToFeatureFlagMapper @Inject constructor(
) : (FeatureFlagName) -> FeatureFlag<out FeatureFlagPayload> {

    override fun invoke(featureFlagName: FeatureFlagName): FeatureFlag<out FeatureFlagPayload> {
        return when (featureFlagName) {
            FeatureFlagName.TEST -> TestFeatureFlag
            FeatureFlagName.LIVE_ADS -> LiveAdsFeatureFlag
            FeatureFlagName.VOD_ADS -> VodAdsFeatureFlag
            FeatureFlagName.APP_VERSIONS_MANIFEST -> AppVersionManifestFeatureFlag
            FeatureFlagName.NTV_AIR_CONFIG -> AirConfigFeatureFlag
        }
    }
}
