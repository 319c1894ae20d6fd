package ru.welsavia.channelone.tv1player.exceptions

/**
 * Every stream URL has been tried.
 */
class EmptyUrlsQueueException(message: String) : IllegalArgumentException(message)
