/*
 * Lists the states a view can be told to apply; four of them carry the Player to attach, while the
 * error and ignore-cast states carry none.
 */
package ru.syvovio.client.player.listeners

import com.google.android.exoplayer2.Player

sealed class PlayerViewState {

    object PlayerError : PlayerViewState()

    object IgnoreCastContent : PlayerViewState()

    class LocalContent(val player: Player) : PlayerViewState()

    class LocalAdv(val player: Player) : PlayerViewState()

    class LocalContentWithPreparingPreRoll(val player: Player) : PlayerViewState()

    class CastContent(val player: Player) : PlayerViewState()

}
