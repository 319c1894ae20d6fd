package ru.welsavia.channelone.tv1player.api.model

/**
 * Socio-demographic API settings; socdemParamsMap maps answer keys to ad parameter names.
 */
data class Socdem(
    val apiUrl: String?,
    val token: String?,
    val socdemParamsMap: Map<String, String>
)
