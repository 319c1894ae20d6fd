/*
 * Interface with no members; Empty serves callers that need an instance.
 */
package ru.welsavia.channelone.tv1player.cast

/**
 * Host listener for casting the stream; Empty is the default.
 */
interface ChromeCastStreamListener {
    object Empty : ChromeCastStreamListener
}
