/*
 * Callback interface for guide events. Empty is a do-nothing implementation that can serve as a
 * default when no real listener is needed.
 */
package ru.welsavia.channelone.tv1player.epg

import ru.welsavia.channelone.tv1player.epg.model.Program

interface InternalEpgListener {
    fun onProgramsUpdate()
    fun newProgramStarted(program: Program)
    fun onTvisUrlChanged()

    object Empty : InternalEpgListener {
        override fun onProgramsUpdate() = Unit
        override fun newProgramStarted(program: Program) = Unit
        override fun onTvisUrlChanged() = Unit
    }
}
