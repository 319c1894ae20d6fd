/*
 * Quality updates: a new list of available qualities, the current quality, which may be null, or
 * empty.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.entities.Quality

sealed interface PlayerQualityState {
    data class AvailableQualitiesChanged(val qualities: List<Quality>) : PlayerQualityState
    data class QualityChanged(val quality: Quality?) : PlayerQualityState
    object Empty : PlayerQualityState
}
