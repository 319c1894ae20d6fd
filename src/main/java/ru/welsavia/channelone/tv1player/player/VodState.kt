/*
 * Sealed set of VOD states: a changed selected program that carries its Program, a return to live,
 * a closed list, or Empty.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.epg.model.Program

sealed interface VodState {
    data class SelectedProgramChanged(val program: Program) : VodState
    object ReturnToLive : VodState
    object VodListClosed : VodState

    object Empty : VodState
}
