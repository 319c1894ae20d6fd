/*
 * View model states: loading, ready with a RemoteConfig, and buffering resume or timeout.
 */
package ru.welsavia.channelone.tv1player.ui

import ru.welsavia.channelone.tv1player.api.entries.RemoteConfig

sealed interface ViewModelState {
    object Loading : ViewModelState
    data class Ready(val data: RemoteConfig) : ViewModelState
    object BufferingResume : ViewModelState
    object BufferingTimeout : ViewModelState
}
