/*
 * Single-method listener that receives the list of available video qualities.
 */
package ru.welsavia.channelone.tv1player.player.listeners

import ru.welsavia.channelone.tv1player.entities.Quality

fun interface OnFetchAvailableQualitiesListener {
    fun onFetchAvailableQualities(qualities: List<Quality>)
}
