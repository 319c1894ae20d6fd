/*
 * Error sink with two methods: one for HTTP status failures with their code, one for bodies that
 * failed to parse. The URL and the cause may both be null.
 */
package ru.welsavia.channelone.tv1player.api

/**
 * Receives failures of the secondary APIs (EPG, ads schedule, restrictions, orbit) that do not stop
 * playback but are reported to statistics.
 */
interface SecondaryApiErrorListener {
    fun onRequestHttpErrorCode(httpErrorCode: Int, apiUrl: String?, e: Throwable?)
    fun onParseResponseError(apiUrl: String?, e: Throwable?)
}
