package ru.welsavia.channelone.tv1player.exceptions

import ru.welsavia.channelone.tv1player.player.model.ErrorId

/**
 * The balancer answer cannot be used; errorId tells which step failed.
 */
class StreamFormatInfoException(val errorId: ErrorId, message: String) : IllegalArgumentException(message)
