/*
 * EpgProvider reports here, with the EPG URL, any HTTP status failure or body that cannot be
 * parsed.
 */
package ru.welsavia.channelone.tv1player.epg

/**
 * Failures of the EPG requests.
 */
interface EpgApiListener {
    fun onEpgApiRequestHttpErrorCode(httpErrorCode: Int, apiUrl: String, e: Throwable?)
    fun onEpgApiParseResponseError(apiUrl: String, e: Throwable?)
}
