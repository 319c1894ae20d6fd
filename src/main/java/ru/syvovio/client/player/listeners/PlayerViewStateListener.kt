package ru.syvovio.client.player.listeners

/**
 * A single-method callback for each new PlayerViewState, so a lambda can implement it.
 */
fun interface PlayerViewStateListener {

    fun applyState(state: PlayerViewState)

}
