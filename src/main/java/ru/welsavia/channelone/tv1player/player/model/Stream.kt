/*
 * Stream is sealed, so a when over it lists only MainStream and Teleport. toString prints the
 * subclass name and the URL, for example Teleport(url).
 */
package ru.welsavia.channelone.tv1player.player.model

/**
 * A playable URL; Teleport streams are delivered through P2P, main streams straight from the CDN.
 */
sealed class Stream(val url: String) {
    override fun toString(): String = "${javaClass.simpleName}($url)"
}

class MainStream(url: String) : Stream(url)

class Teleport(url: String) : Stream(url)
