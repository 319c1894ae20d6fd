/*
 * Loads the program lists once, when the view model is created, maps them for display and
 * publishes them, then selects the first channel. The fragment observes both LiveData.
 * tvChannelClicked replaces the selection directly, while loadData posts its values from its
 * coroutine.
 */
package ru.syvovio.client.features.tv_list.presentation

import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import kotlinx.coroutines.Job
import ru.syvovio.client.features.root.RootHelper
import ru.syvovio.client.features.root.common.BaseViewModel
import ru.syvovio.client.features.tv_list.model.TvListRepository
import ru.syvovio.client.features.tv_list.presentation.data.TvChannel
import ru.syvovio.client.features.tv_list.presentation.data.TvListMapper
import ru.syvovio.client.features.tv_list.presentation.data.TvProgramList

class TvListViewModel @Inject constructor(
    private val tvListRepository: TvListRepository,
    private val tvListMapper: TvListMapper,
    private val rootHelper: RootHelper
) : BaseViewModel() {
    val tvListLiveData: MutableLiveData<List<TvProgramList>> = MutableLiveData()
    val tvChannelLiveData: MutableLiveData<TvChannel> = MutableLiveData()

    init {
        loadData()
    }

    fun showMessage(text: String) {
        rootHelper.showSnackbar(text)
    }


    fun tvChannelClicked(tvChannel: TvChannel) {
        // Setting value directly requires the main thread, which is where click callbacks run.
        tvChannelLiveData.value = tvChannel
    }

    private fun loadData(): Job = launch {
        val tvProgramLists = tvListRepository.getTvProgramLists()
            .map(tvListMapper::map)

        tvListLiveData.postValue(tvProgramLists)
        // With an empty result no channel is selected, and tvChannelLiveData keeps no value.
        tvProgramLists.firstOrNull()?.let { tvChannelLiveData.postValue(it.tvChannel) }
    }
}
