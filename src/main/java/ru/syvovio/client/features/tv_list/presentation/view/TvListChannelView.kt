/*
 * Shows one channel as a horizontal row: the channel logo, then a horizontally scrolling list of
 * its programs. `setTvProgramList` binds the data once and installs the adapter. `setCurrentTime`
 * finds the program airing at a given time on a background dispatcher, then scrolls that program
 * to the left edge on the main thread. When a scroll ends, the first visible program is passed to
 * the scrolled-to listener. Both listeners are read when their event fires, so they can be set
 * before or after the data.
 */
package ru.syvovio.client.features.tv_list.presentation.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

import java.time.LocalDateTime

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.syvovio.client.R
import ru.syvovio.client.databinding.ItemListTvProgramBinding
import ru.syvovio.client.features.tv_list.presentation.data.TvChannel
import ru.syvovio.client.features.tv_list.presentation.data.TvProgram
import ru.syvovio.client.features.tv_list.presentation.data.TvProgramList
import ru.syvovio.client.features.tv_list.presentation.view.utils.OnScrollFinishedListener
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.Utils
import ru.syvovio.client.utils.dpToPx

class TvListChannelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val recyclerView: RecyclerView
    private val imageTvChannel: ImageView
    /**
     * Stays null until the first `setTvProgramList` call and is never replaced after that.
     */
    private var data: TvProgramList? = null
    /**
     * This one instance is given to the recycler and is also used directly for scrolling and for
     * reading the first visible position.
     */
    private val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    private var currentTime = LocalDateTime.now()
    private var onTvChannelClickedListener: ((TvChannel) -> Unit)? = null
    private var onScrolledToTvProgramListener: ((TvProgram) -> Unit)? = null

    fun setOnTvChannelClickedListener(listener: (TvChannel) -> Unit) {
        this.onTvChannelClickedListener = listener
    }

    fun setOnScrolledToTvProgramListener(listener: (TvProgram) -> Unit) {
        this.onScrolledToTvProgramListener = listener
    }

    /**
     * The search runs on `Dispatchers.Default`, and only the scroll switches back to Main. Before
     * any data is set, the position resolves to 0.
     */
    fun setCurrentTime(newCurrentTime: LocalDateTime) {
        this.currentTime = newCurrentTime
        GlobalScope.launch(Dispatchers.Default) {
            val position = timeToPosition(this@TvListChannelView.currentTime)
            withContext(Dispatchers.Main) {
                scrollToPosition(position)
            }
        }
    }

    /**
     * This listener is added to the recycler's scroll listeners in `initRecycler`. It does nothing
     * until data has been set.
     */
    private val scrollEndListener = OnScrollFinishedListener {
        data?.let {
            // The first visible item index is looked up in the list and skipped when absent; it
            // can be RecyclerView.NO_POSITION (-1) when nothing is laid out, and the list and
            // adapter share the same data.tvPrograms order.
            val tvProgram = it.tvPrograms.getOrNull(layoutManager.findFirstVisibleItemPosition())
                ?: return@let
            onScrolledToTvProgramListener?.invoke(tvProgram)
        }
    }

    /**
     * Inflation must happen before the `findViewById` lookups, and `initRecycler` needs
     * `recyclerView` to be assigned first.
     */
    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.view_tv_list_channel, this)
        recyclerView = findViewById(R.id.recycler)
        imageTvChannel = findViewById(R.id.image_tv_channel_logo)
        initRecycler()
    }

    /**
     * Only the first call takes effect. Later calls are logged and ignored, so a reused view keeps
     * the first channel it was given.
     */
    fun setTvProgramList(data: TvProgramList) {
        if (this.data != null) {
            L.e("setTvProgramList skip")
            return
        }
        this.data = data
        imageTvChannel.setImageResource(data.tvChannel.iconRes)
        // The handler captures this call's channel, but it reads the listener field at click time.
        imageTvChannel.setOnClickListener {
            onTvChannelClickedListener?.invoke(data.tvChannel)
        }
        val tvProgramAdapter = tvProgramAdapterDelegate()
        val adapter = ListDelegationAdapter(tvProgramAdapter)
        adapter.setItems(data.tvPrograms)
        recyclerView.adapter = adapter
    }

    /**
     * The scan returns the first program whose start is inclusive and end is exclusive. For
     * example, with programs 10:00–11:00 and 11:00–12:00, a time of 11:00 gives index 1. If no
     * program covers the time, the result is 0. The inner `return` exits `timeToPosition` itself,
     * not just the lambda.
     */
    private fun timeToPosition(time: LocalDateTime): Int = data?.run {
        tvPrograms.forEachIndexed { index, program ->
            if (time >= program.start && time < program.end) {
                return index
            }
        }
        0
    } ?: 0

    private fun scrollToPosition(position: Int) {
        // An offset of 0 aligns the chosen program with the list's left edge.
        layoutManager.scrollToPositionWithOffset(position, 0)
    }

    private fun initRecycler() {
        L.e("initRecycler")
        with(DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)) {
            // The divider drawable is replaced only when the resource resolves; otherwise the
            // decoration keeps its default divider.
            ContextCompat.getDrawable(context, R.drawable.divider_tv_list_vertical)?.let {
                setDrawable(it)
            }
            recyclerView.apply {
                setHasFixedSize(true)
                addItemDecoration(this@with)
                // The qualifier is needed because inside `apply`, a plain `layoutManager` refers
                // to the RecyclerView's own property.
                layoutManager = this@TvListChannelView.layoutManager
                StartLinearSnapHelper().attachToRecyclerView(this)
                addOnScrollListener(scrollEndListener)
            }
        }
    }

    private fun tvProgramAdapterDelegate(): AdapterDelegate<List<Any>> {
        return adapterDelegateViewBinding<TvProgram, Any, ItemListTvProgramBinding>(
            { inflater: LayoutInflater, parent: ViewGroup ->
                ItemListTvProgramBinding.inflate(inflater, parent, false)
            }
        ) {
            // These colors are resolved once per created view holder and reused on every bind.
            val greenTextColor = getColor(R.color.green)
            val greyTextColor = Color.parseColor("#85919C")
            // item width is the screen width minus a fixed 178dp
            binding.root.layoutParams.width =
                Utils.getScreenSize().x - dpToPx(
                    context,
                    178
                )
            bind {
                with(binding) {
                    textTitle.text = item.title
                    textOuttime.text = item.outTime
                    textCenz.text = item.cenz
                    // `progress` inside `apply` is the progress bar's own property. The following
                    // `run` block still has the bar as its receiver, so `visibility` there applies
                    // to the bar.
                    progress.apply {
                        progress = item.progress
                    }.run {
                        // Programs with air type `LAST` get grey out-time text; every other air
                        // type gets green.
                        textOuttime.setTextColor(if (item.airType == TvProgram.AirType.LAST) greyTextColor else greenTextColor)
                        // `INVISIBLE` rather than `GONE` keeps the bar's space, so items stay the
                        // same height whether or not they are on air.
                        visibility = if (item.airType == TvProgram.AirType.ON_AIR) View.VISIBLE else View.INVISIBLE
                    }
                }
            }
        }
    }
}
