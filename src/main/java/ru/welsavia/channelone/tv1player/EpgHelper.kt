/*
 * Holds a shared current program, which starts empty, and returns stream URLs and program lists
 * unchanged.
 */
package ru.welsavia.channelone.tv1player

import ru.welsavia.channelone.tv1player.epg.model.Program

object EpgHelper {

    var currentProgram: Program = Program.emptyProgram()

    fun prepareStreamUrl(url: String): String {
        return url
    }

    fun preparePrograms(programs: List<Program>): List<Program> {
        return programs
    }
}
