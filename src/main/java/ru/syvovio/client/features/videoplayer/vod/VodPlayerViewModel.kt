/*
 * Exposes the VOD ads configuration, taken from the feature flag service, to the player.
 */
package ru.syvovio.client.features.videoplayer.vod

import javax.inject.Inject
import ru.syvovio.client.feature_flags.data.AdsPayload
import ru.syvovio.client.feature_flags.data.VodAdsFeatureFlag
import ru.syvovio.client.feature_flags.service.FeatureFlagsService
import ru.syvovio.client.features.root.common.BaseViewModel

class VodPlayerViewModel @Inject constructor(
    private val featureFlagsService: FeatureFlagsService,
) : BaseViewModel() {

    /**
     * Returns the flag's payload only while the flag is enabled, and null otherwise.
     */
    fun getAdsConfiguration(): AdsPayload? = featureFlagsService.getFeatureFlagData(VodAdsFeatureFlag).run {
        if (enabled) payload else null
    }
}
