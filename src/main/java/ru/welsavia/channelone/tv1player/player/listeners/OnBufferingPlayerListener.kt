/*
 * Paired callbacks that mark when buffering begins and when it ends.
 */
package ru.welsavia.channelone.tv1player.player.listeners

interface OnBufferingPlayerListener {
    fun bufferingStart()
    fun bufferingEnd()
}
