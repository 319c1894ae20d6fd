/*
 * Gives the stream player the live ads payload. The payload is read from the feature flag service
 * on every call and is withheld while the flag is off.
 */
package ru.syvovio.client.features.videoplayer.stream

import javax.inject.Inject
import ru.syvovio.client.feature_flags.data.AdsPayload
import ru.syvovio.client.feature_flags.data.LiveAdsFeatureFlag
import ru.syvovio.client.feature_flags.service.FeatureFlagsService
import ru.syvovio.client.features.root.common.BaseViewModel

class StreamPlayerViewModel @Inject constructor(
    private val featureFlagsService: FeatureFlagsService,
) : BaseViewModel() {

    /**
     * The live ads payload while the live ads flag is enabled, otherwise null.
     */
    fun getAdsConfiguration(): AdsPayload? = featureFlagsService.getFeatureFlagData(LiveAdsFeatureFlag).run {
        // A disabled flag yields null even when a payload is present.
        if (enabled) payload else null
    }
}
