/*
 * A plain Exception subclass that carries only a message and no cause.
 */
package ru.welsavia.channelone.tv1player.exceptions

class StreamException(message: String) : Exception(message)
