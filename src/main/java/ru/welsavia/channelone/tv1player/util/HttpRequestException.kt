package ru.welsavia.channelone.tv1player.util

/**
 * A request answered with a non-success HTTP status.
 */
class HttpRequestException(val code: Int) : Exception("HTTP error $code")
