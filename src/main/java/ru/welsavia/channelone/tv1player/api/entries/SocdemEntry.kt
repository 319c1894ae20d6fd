package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * Socio-demographic API settings; params maps response keys to ad parameter names.
 */
data class SocdemEntry(
    @SerializedName("api_url") val apiUrl: String?,
    @SerializedName("token") val token: String?,
    @SerializedName("params") val params: Map<String, String>?
)
