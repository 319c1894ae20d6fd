/*
 * Single-method hook that receives the error id and an optional code specific to that error.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.player.model.ErrorId

/**
 * Decides what the player shows for an error; the default shows the error dialog.
 */
interface ValvoroTVPlayerErrorHandler {
    fun handleError(errorId: ErrorId, individualErrorCode: String?)
}
