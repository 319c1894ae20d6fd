/*
 * Wraps a programme list; emptyEpg holds no programmes at all.
 */
package ru.welsavia.channelone.tv1player.epg.model

/**
 * The programmes of one channel in broadcast order.
 */
data class Epg(val programs: List<Program>) {
    companion object {
        fun emptyEpg() = Epg(emptyList())
    }
}
