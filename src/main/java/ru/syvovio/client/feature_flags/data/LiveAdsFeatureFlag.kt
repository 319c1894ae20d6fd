/*
 * Live ads flag, on by default, with pre-roll and mid-rolls enabled at a 360-second mid-roll
 * interval and post-roll disabled.
 */
package ru.syvovio.client.feature_flags.data

object LiveAdsFeatureFlag : FeatureFlag<AdsPayload>(
    name = FeatureFlagName.LIVE_ADS,
    enabledByDefault = true,
    defaultPayload = AdsPayload(
        preRoll = PreRoll(enabled = true),
        midRolls = MidRolls(enabled = true, intervalInSec = 360),
        postRoll = PostRoll(enabled = false)
    )
) {
}
