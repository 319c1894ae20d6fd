/*
 * Process-wide holder of the latest DurationState, which starts as Empty. Writers post new values,
 * and readers observe the read-only StateFlow, which skips a value equal to the current one.
 */
package ru.welsavia.channelone.tv1player.util

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.welsavia.channelone.tv1player.player.DurationState

internal object DurationStateBus {
    private val _durationState = MutableStateFlow<DurationState>(DurationState.Empty)
    val durationState: StateFlow<DurationState> = _durationState.asStateFlow()

    fun postDurationState(state: DurationState) {
        _durationState.value = state
    }
}
