/*
 * Settings of the restrictions polling, with one single URL and a list of URLs.
 */
package ru.welsavia.channelone.tv1player.api.model

/**
 * Restrictions API endpoints, the blackout replacement video and the polling period in ms.
 */
data class RestrictionsApiInfo(
    val restrictionsApiUrl: String,
    val restrictionsApiUrls: List<String>,
    val restrictionsReplacementUrl: String,
    val restrictionsRefreshPeriod: Long
) {
    /**
     * Valid when any URL is non-empty. For example, "" with listOf("", "u") is valid, but "" with
     * an empty list is not.
     */
    val isValid: Boolean
        get() = restrictionsApiUrl.isNotEmpty() || restrictionsApiUrls.any { it.isNotEmpty() }
}
