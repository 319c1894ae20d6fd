/*
 * Lists the player's content modes, where program-backed modes carry their Program and each mode
 * maps to a short name string.
 */
package ru.welsavia.channelone.tv1player.ui

import ru.welsavia.channelone.tv1player.epg.model.Program

sealed class ContentMode {
    object Idle : ContentMode()
    object Live : ContentMode()
    data class Dvr(val program: Program) : ContentMode()
    data class Vod(val program: Program) : ContentMode()

    /**
     * Idle is the only mode without a name, so callers get null rather than a string when nothing
     * is playing.
     */
    val modeName: String?
        get() = when (this) {
            is Live -> "live"
            is Dvr -> "dvr"
            is Vod -> "vod"
            is Idle -> null
        }
}
