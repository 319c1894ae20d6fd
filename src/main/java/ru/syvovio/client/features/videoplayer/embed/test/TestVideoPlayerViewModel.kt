/*
 * Loads a test list of playable sources once, when the view model is created, and exposes it as a
 * StateFlow. The state moves from Loading to Success, or to Error. The fetching runs on
 * Dispatchers.Default through launchSafe, and handleException turns failures into Error. Private
 * extension functions convert each NTV stream, NTV video and Valvoro channel into a VideoSource.
 */
package ru.syvovio.client.features.videoplayer.embed.test

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.syvovio.client.data.repository.NtvChannelRepository
import ru.syvovio.client.data.repository.ValvoroRepository
import ru.syvovio.client.features.root.common.BaseViewModel
import ru.syvovio.client.features.videoplayer.embed.VideoSource
import ru.syvovio.client.model.Channel
import ru.syvovio.client.model.network_old.NtFacade
import ru.syvovio.client.model.network_old.value.nt.NtVideo

/**
 * Builds one list that mixes live NTV channels, NTV on-demand videos and Valvoro channels, each
 * tagged with the "test" source where the factory takes one.
 */
class TestVideoPlayerViewModel @Inject constructor(
    private val ntFacade: NtFacade,
    private val valvoroRepository: ValvoroRepository,
    private val ntvChannelRepository: NtvChannelRepository
) : BaseViewModel() {

    /**
     * This is one row of the list: a display label and the source to play.
     */
    class DataItem(
        val title: String,
        val videoSource: VideoSource,
    )

    sealed class State() {
        object Loading : State()

        class Success(val data: List<DataItem>) : State()

        object Error : State()
    }

    private val _state = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> = _state.asStateFlow()

    init {
        loadContent()
    }

    private fun loadContent() {
        _state.value = State.Loading
        launchSafe(Dispatchers.Default) {
            val ntvChannels =
                listOf(ntvChannelRepository.getNtvMainChannel()) + ntvChannelRepository.getThematicChannels()
            // Only the first rubric is used, and first() throws when the rubric list is empty.
            // take(3) returns fewer items when fewer exist.
            val ntvVideos = ntFacade.getVideoRubrics().first().videos.take(3)
            val valvoroChannels = valvoroRepository.getValvoroChannels().take(3)
            // Order is the main channel, then thematic channels, then up to 3 videos, then up to 3
            // Valvoro channels.
            val result = ntvChannels.map {
                // For example, a channel titled "X" becomes the label "Ntv Stream (X)".
                DataItem("Ntv Stream (${it.title})", it.toVideoSource())
            } + ntvVideos.map { DataItem("Ntv Vod  (${it.title})", it.toVideoSource()) } + valvoroChannels.map {
                DataItem("Valvoro  (${it.title})", it.toVideoSource())
            }
            // Success is published only after all three sources have loaded, so a failure in any
            // of them yields no partial list.
            _state.value = State.Success(result)
        }
    }

    override fun handleException(throwable: Throwable) {
        super.handleException(throwable)
        // Any exception replaces whatever state is current with Error.
        _state.value = State.Error
    }

    private fun NtVideo.toVideoSource() = VideoSource.vod(img, this, "test")

    private fun Channel.NtvChannel.toVideoSource() =
        VideoSource.stream(liveThread.img, liveThread.id, liveThread.dash, liveThread.liveType, liveThread.title, liveThread.statLink, "test", null)

    private fun Channel.ValvoroChannel.toVideoSource() = VideoSource.valvoro(icon, config)
}
