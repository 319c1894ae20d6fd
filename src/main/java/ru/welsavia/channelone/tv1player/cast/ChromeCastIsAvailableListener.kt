/*
 * A functional interface, so a Kotlin lambda can serve as the availability callback.
 */
package ru.welsavia.channelone.tv1player.cast

/**
 * Told whether casting is possible now: a cast device is on the network and the player is in a
 * state that can be handed over.
 */
fun interface ChromeCastIsAvailableListener {
    fun onChromeCastIsAvailableListener(isAvailable: Boolean)
}
