/*
 * Shows a list of test videos, each row with a title and a player view given that row's video
 * source. The view model comes from provideSharedViewModel in onCreate. onViewCreated sets up the
 * recycler and collects the view model's state flow through launchWhenStarted, bound to
 * viewLifecycleOwner. Each emitted state switches the screen between loading, error and a list
 * built from the delivered items.
 */
package ru.syvovio.client.features.videoplayer.embed.test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import kotlinx.coroutines.flow.onEach
import ru.syvovio.client.R
import ru.syvovio.client.databinding.FragmentTestVideoPlayerBinding
import ru.syvovio.client.databinding.ItemListTestVideoPlayerBinding
import ru.syvovio.client.features.videoplayer.embed.test.TestVideoPlayerViewModel.DataItem
import ru.syvovio.client.features.videoplayer.embed.test.TestVideoPlayerViewModel.State
import ru.syvovio.client.ui.base.BaseFragment
import ru.syvovio.client.utils.extensions.launchWhenStarted
import ru.syvovio.client.utils.extensions.provideSharedViewModel

class TestVideoPlayerFragment : BaseFragment(R.layout.fragment_test_video_player) {

    private val viewBinding by viewBinding(FragmentTestVideoPlayerBinding::bind)
    /**
     * Assigned in onCreate, which runs before onViewCreated, so the state collection always finds
     * it initialised.
     */
    private lateinit var viewModel: TestVideoPlayerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel =
            provideSharedViewModel(TestVideoPlayerViewModel::class.java)
        setTitle("Тест плеера")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewBinding.recycler) {
            addItemDecoration(
                DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                    // The custom divider is set only when getDrawable returns a drawable;
                    // otherwise the decoration keeps its default divider.
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.divider_tv_list_vertical
                    )?.let {
                        setDrawable(it)
                    }
                })
            // Inside with(recycler), context is the RecyclerView's own context, not the
            // fragment's.
            layoutManager = LinearLayoutManager(context)
        }

        // Collection is bound to viewLifecycleOwner rather than the fragment, matching the
        // lifetime of the views that applyState reaches through viewBinding.
        viewModel.state
            .onEach {
                applyState(it)
            }.launchWhenStarted(viewLifecycleOwner)
    }

    private fun applyState(state: State) {
        when (state) {
            is State.Loading -> loadingStart()
            is State.Error -> loadingFail()
            is State.Success -> {
                loadingFinish()
                with(viewBinding.recycler) {
                    // Each Success builds a new adapter and fills items inside apply before the
                    // adapter is attached, so the recycler never holds an adapter without items;
                    // rows are rebuilt, not diffed.
                    adapter = ListDelegationAdapter(
                        videoPlayerAdapterDelegate()
                    ).apply {
                        this.items = state.data
                    }
                }
            }
        }
    }

    private fun loadingStart() {
        // The placeholder with android.R.id.empty is looked up again on every call rather than
        // held in a field.
        viewBinding.root.findViewById<View>(android.R.id.empty).visibility = View.VISIBLE
        loadingProcess()
    }

    private fun loadingFinish() {
        viewBinding.root.findViewById<View>(android.R.id.empty).visibility = View.GONE
    }

    private fun videoPlayerAdapterDelegate(): AdapterDelegate<List<DataItem>> =
        adapterDelegateViewBinding<DataItem, DataItem, ItemListTestVideoPlayerBinding>(
            { layoutInflater: LayoutInflater, parent: ViewGroup ->
                ItemListTestVideoPlayerBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            },
        ) {
            bind {
                binding.apply {
                    textTitle.text = item.title
                    // Called on every bind, so a recycled row always gets its new item's source.
                    videoPlayerView.setVideo(item.videoSource)
                }
            }
        }

}
