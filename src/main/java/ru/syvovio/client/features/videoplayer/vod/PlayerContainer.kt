/*
 * Lets the player ask its host to close, with or without a message.
 */
package ru.syvovio.client.features.videoplayer.vod

interface PlayerContainer {
    fun exit()
    fun exitWithMessage(message: String)
}
