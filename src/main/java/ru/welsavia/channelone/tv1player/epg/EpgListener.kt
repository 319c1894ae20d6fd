/*
 * Host callback for a programme change; Empty ignores it, for hosts that do not listen.
 */
package ru.welsavia.channelone.tv1player.epg

import ru.welsavia.channelone.tv1player.epg.model.ClientProgram

/**
 * Public EPG callbacks of the player.
 */
interface EpgListener {
    fun newProgramStarted(program: ClientProgram)

    object Empty : EpgListener {
        override fun newProgramStarted(program: ClientProgram) = Unit
    }
}
