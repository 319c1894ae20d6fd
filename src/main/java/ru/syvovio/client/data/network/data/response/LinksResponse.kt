/*
 * Carries one link string read from "android_main". The key is required and may not be null.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class LinksResponse(
    @Json(name = "android_main")
    public val androidMain: String,
)
