/*
 * Shows TV program rows and a header with a preview of the selected channel, and keeps a timeline
 * widget and the row adapter in step on one current time. Program lists from the view model's
 * LiveData are turned into a new adapter each time they arrive. Scrolling the rows to a program
 * moves the timeline, and moving the timeline updates the adapter. The adapter field exists only
 * after the first list emission, so both time handlers expect that emission to have happened.
 */
package ru.syvovio.client.features.tv_list.presentation

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import java.time.LocalDateTime
import ru.syvovio.client.R
import ru.syvovio.client.databinding.FragmentTvListBinding
import ru.syvovio.client.features.tv_list.presentation.data.TvProgram
import ru.syvovio.client.ui.base.BaseFragment
import ru.syvovio.client.utils.L

class TvListFragment : BaseFragment(R.layout.fragment_tv_list) {
    lateinit var viewModel: TvListViewModel
    /**
     * CreateMethod.BIND binds the view already inflated from the layout passed to BaseFragment
     * instead of inflating a new one.
     */
    private val viewBinding: FragmentTvListBinding by viewBinding(CreateMethod.BIND)
    private lateinit var adapter: TvChannelsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = provideViewModel(TvListViewModel::class.java)
        setTitle("Витрина")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(requireContext(), R.drawable.divider_tv_list_horizontal)
            ?.let(divider::setDrawable)
        // Keeps up to 30 off-screen rows cached, so scrolling back can reuse them without binding
        // them again.
        viewBinding.recycler.itemViewCacheSize = 30
        viewBinding.recycler.addItemDecoration(divider)
        viewBinding.recycler.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.imagePlay.setOnClickListener {
            viewModel.showMessage("Типа открываем эфир")
        }
        viewBinding.timeline.setOnTimelineChangedListener(::onTimelineChanged)
        viewModel.tvListLiveData.observe(viewLifecycleOwner) { tvProgramList ->
            val time = LocalDateTime.now()
            // Each emission builds a fresh adapter with the time taken at that moment, so any time
            // chosen earlier on the timeline is replaced by the current time.
            adapter = TvChannelsAdapter(
                data = tvProgramList,
                currentTime = time,
                onTvChannelClicked = { viewModel.tvChannelClicked(it) },
                onScrolledToTvProgram = { onScrolledToTvProgram(it) }
            )
            viewBinding.recycler.adapter = adapter
        }
        viewModel.tvChannelLiveData.observe(viewLifecycleOwner) { tvChannel ->
            viewBinding.imagePreview.setUrl(tvChannel.currentTvProgramImg)
            viewBinding.textTvChannelTitle.text = tvChannel.title
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter drops the RecyclerView's reference to it once the view is
        // destroyed, since the fragment can outlive its view.
        viewBinding.recycler.adapter = null
    }

    private fun onTimelineChanged(time: LocalDateTime) {
        L.e("onTimelineChanged! $time")
        adapter.setCurrentTime(time)
    }

    internal fun onScrolledToTvProgram(tvProgram: TvProgram) {
        L.e("onScrolledToTvProgram $tvProgram")
        with(viewBinding.timeline) {
            // The timeline scroll is posted to run later on the main thread, while the adapter
            // below gets the same start time right away.
            post {
                smoothScrollToTimeSilently(tvProgram.start)
            }
        }
        adapter.setCurrentTime(tvProgram.start)
    }
}
