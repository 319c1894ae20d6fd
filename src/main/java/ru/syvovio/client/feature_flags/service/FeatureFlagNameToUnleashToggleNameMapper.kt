/*
 * Gives the Unleash toggle name for each FeatureFlagName. The service passes it to isEnabled and
 * getVariant, so each string must match the toggle defined on the server exactly.
 */
package ru.syvovio.client.feature_flags.service

import javax.inject.Inject
import ru.syvovio.client.feature_flags.data.FeatureFlagName

class FeatureFlagNameToUnleashToggleNameMapper @Inject constructor() : (FeatureFlagName) -> String{
    override fun invoke(featureFlag: FeatureFlagName): String {
        return when(featureFlag) {
            FeatureFlagName.TEST -> "ntv_test"
            FeatureFlagName.LIVE_ADS -> "ntv_live_ads"
            FeatureFlagName.VOD_ADS -> "ntv_vod_ads"
            FeatureFlagName.APP_VERSIONS_MANIFEST -> "ntv_app_versions_manifest"
            FeatureFlagName.NTV_AIR_CONFIG -> "ntv_air_config"
        }
    }
}
