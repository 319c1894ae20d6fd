/*
 * App-versions-manifest payload in which all five fields are non-null, so none of the five keys
 * may be null or absent when the adapter reads it.
 */
package ru.syvovio.client.feature_flags.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppVersionManifestPayload(
    @Json(name = "downloadWebPage") val downloadWebPage: String,
    @Json(name = "apkVersionName") val apkVersionName: String,
    @Json(name = "apkVersionCode") val apkVersionCode: Int,
    @Json(name = "whatNewMessageHtml") val whatNewMessageHtml: String,
    @Json(name = "apkFile") val apkFile: String
) : FeatureFlagPayload()
