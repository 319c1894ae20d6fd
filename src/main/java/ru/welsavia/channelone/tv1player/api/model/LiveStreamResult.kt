/*
 * Outcomes of loading a live stream: a loading marker, success with stream info, a generic error
 * id, or one of two secondary API failures.
 */
package ru.welsavia.channelone.tv1player.api.model

import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.LiveStreamInfo

sealed class LiveStreamResult {
    object Loading : LiveStreamResult()

    data class Success(val data: LiveStreamInfo) : LiveStreamResult()

    data class Error(val error: ErrorId) : LiveStreamResult()

    data class SecondaryApiParseResponseError(
        val apiUrl: String?,
        val e: Throwable?
    ) : LiveStreamResult()

    /**
     * Secondary API HTTP failure; the status code is always set, while the URL and cause may be
     * null.
     */
    data class SecondaryApiRequestHttpError(
        val httpErrorCode: Int,
        val apiUrl: String?,
        val e: Throwable?
    ) : LiveStreamResult()
}
