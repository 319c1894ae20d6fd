/*
 * Base holder for a channel row. It hands the click, scroll-to-time and schedule-loading callbacks
 * to the row's root view once, at construction. Later time updates go straight to that view.
 * Subclasses add the per-item bind.
 */
package ru.syvovio.client.features.valvoro.adapter

import androidx.recyclerview.widget.RecyclerView
import java.time.OffsetDateTime
import ru.syvovio.client.databinding.ItemListValvoroChannelBinding
import ru.syvovio.client.features.valvoro.model.ValvoroScheduleItem

abstract class BaseChannelViewHolder(
    private val binding: ItemListValvoroChannelBinding,
    private val onChannelClickedListener: (channelCode: String) -> Unit,
    private val onScrolledToTimeListener: (time: OffsetDateTime) -> Unit,
    private val onLoadSchedule: suspend (channelCode: String) -> List<ValvoroScheduleItem>
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The listeners are set here rather than in a bind method, so a recycled holder keeps them
     * when it is rebound to another channel.
     */
    init {
        binding.root.setOnChannelClickedListener(onChannelClickedListener)
        binding.root.setOnScrolledToTimeListener(onScrolledToTimeListener)
        binding.root.setOnLoadSchedule(onLoadSchedule)
    }

    fun setCurrentTime(newCurrentTime: OffsetDateTime) {
        binding.root.setCurrentTime(newCurrentTime)
    }
}
