/*
 * Holds the latest volume state in a StateFlow starting at VolumeState.Empty; postVolumeState
 * replaces it and collectors see only the newest value.
 */
package ru.welsavia.channelone.tv1player.util

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.welsavia.channelone.tv1player.player.VolumeState

object VolumeStateBus {
    private val _volumeState = MutableStateFlow<VolumeState>(VolumeState.Empty)
    val volumeState = _volumeState.asStateFlow()

    fun postVolumeState(state: VolumeState) {
        _volumeState.value = state
    }
}
