/*
 * Binds each TvProgramList to a TvListChannelView row and forwards the row's channel-click and
 * scroll-to-program events to the constructor callbacks. One shared currentTime is applied on
 * every bind, and setCurrentTime replaces it and pushes it to every holder created so far, so
 * visible rows update without a rebind.
 */
package ru.syvovio.client.features.tv_list.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDateTime
import ru.syvovio.client.databinding.ItemListTvChannelBinding
import ru.syvovio.client.features.tv_list.presentation.data.TvChannel
import ru.syvovio.client.features.tv_list.presentation.data.TvProgram
import ru.syvovio.client.features.tv_list.presentation.data.TvProgramList
import ru.syvovio.client.features.tv_list.presentation.view.TvListChannelView
import ru.syvovio.client.utils.L

class TvChannelsAdapter constructor(
    private val data: List<TvProgramList>,
    private var currentTime: LocalDateTime,
    private val onTvChannelClicked: (TvChannel) -> Unit,
    private val onScrolledToTvProgram: (TvProgram) -> Unit
) :
    RecyclerView.Adapter<TvChannelsAdapter.ViewHolder>() {
    /**
     * Holds every ViewHolder created here, so setCurrentTime can reach rows that are not being
     * rebound.
     */
    private val viewHolders = mutableSetOf<ViewHolder>()

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        L.e("onCreateViewHolder")
        val binding =
            ItemListTvChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val tvListChannelView = binding.root
        // Listeners are wired once per created view, not per bind, because they only forward to
        // the adapter's callbacks.
        tvListChannelView.setOnTvChannelClickedListener { onTvChannelClicked.invoke(it) }
        tvListChannelView.setOnScrolledToTvProgramListener { onScrolledToTvProgram.invoke(it) }
        return ViewHolder(tvListChannelView).also {
            viewHolders.add(it)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position])
    }

    fun setCurrentTime(newCurrentTime: LocalDateTime) {
        currentTime = newCurrentTime
        viewHolders.forEach {
            it.invalidateCurrentTime()
        }
    }

    /**
     * Declared inner so that bind and invalidateCurrentTime read the adapter's latest currentTime.
     */
    inner class ViewHolder constructor(itemView: TvListChannelView) : RecyclerView.ViewHolder(itemView) {
        private val tvListChannelView = itemView

        fun bind(item: TvProgramList) {
            tvListChannelView.setTvProgramList(item)
            // Applied on each bind so a recycled row gets the adapter's current time along with
            // its new list.
            tvListChannelView.setCurrentTime(currentTime)
        }

        fun invalidateCurrentTime() {
            tvListChannelView.setCurrentTime(currentTime)
        }
    }
}
