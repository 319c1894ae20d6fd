package ru.welsavia.channelone.tv1player.player

/**
 * Contract for storing, reading and clearing a catch-up position; get may return null.
 */
interface CatchUpPositionManager {
    fun set(position: Long)
    fun get(): Long?
    fun clear()
}
