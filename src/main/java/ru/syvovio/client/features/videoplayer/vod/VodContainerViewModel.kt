/*
 * Loads one video for the player and exposes the result as a StateFlow. The state is Loading while
 * fetching, then Success with the video or Error. The network is tried first, and a fully cached
 * local copy is used as the fallback.
 */
package ru.syvovio.client.features.videoplayer.vod

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import ru.syvovio.client.features.root.common.BaseViewModel
import ru.syvovio.client.model.DbClient
import ru.syvovio.client.model.network_old.NtFacade
import ru.syvovio.client.model.network_old.value.nt.NtVideo

class VodContainerViewModel @Inject constructor(
    private val ntFacade: NtFacade,
    private val dbClient: DbClient,
) : BaseViewModel() {
    sealed class State {
        data object Loading : State()
        data object Error : State()
        data object Default : State()
        data class Success(val data: NtVideo) : State()
    }

    private val _state = MutableStateFlow<State>(State.Default)
    val state: StateFlow<State> = _state.asStateFlow()

    fun loadVideo(videoId: Long) {
        // Loading is set synchronously, before the coroutine starts, so observers see it at once.
        _state.value = State.Loading
        launchSafe(context = Dispatchers.Default) {
            val ntVideo = ntFacade.getVideoConcrete("/v/$videoId")
                ?: dbClient.getLocalFullyCachedNtVideoById(videoId)
            _state.value = ntVideo?.let { State.Success(ntVideo) } ?: State.Error
        }
    }

    override fun handleException(throwable: Throwable) {
        super.handleException(throwable)
        // Any exception therefore ends in Error, replacing Loading.
        _state.value = State.Error
    }
}
