/*
 * App-versions-manifest flag, off by default, whose default payload has empty strings and version
 * code 0.
 */
package ru.syvovio.client.feature_flags.data

object AppVersionManifestFeatureFlag : FeatureFlag<AppVersionManifestPayload>(
    name = FeatureFlagName.APP_VERSIONS_MANIFEST,
    enabledByDefault = false,
    defaultPayload = AppVersionManifestPayload(
        downloadWebPage = "",
        apkVersionName = "",
        apkVersionCode = 0,
        whatNewMessageHtml = "",
        apkFile = ""
    )
) {
}
