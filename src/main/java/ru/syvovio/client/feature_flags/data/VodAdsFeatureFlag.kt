/*
 * Ads flag, enabled by default, whose fallback payload turns off pre-roll and mid-rolls with a
 * zero interval but turns on post-roll.
 */
package ru.syvovio.client.feature_flags.data

object VodAdsFeatureFlag : FeatureFlag<AdsPayload>(
    name = FeatureFlagName.VOD_ADS,
    enabledByDefault = true,
    defaultPayload = AdsPayload(
        preRoll = PreRoll(false),
        midRolls = MidRolls(
            enabled = false,
            intervalInSec = 0,
        ),
        postRoll = PostRoll(true)
    )
)
