/*
 * Binds a channel row that loads its schedule through the loader given at creation; the adapter
 * passes its NTV schedule loader here. Each bind asks the row view to load the schedule if it
 * needs to, then applies the current time and the icon with its padding flag.
 */
package ru.syvovio.client.features.valvoro.adapter

import java.time.OffsetDateTime
import kotlinx.coroutines.CoroutineScope
import ru.syvovio.client.databinding.ItemListValvoroChannelBinding
import ru.syvovio.client.features.valvoro.model.ValvoroScheduleItem

class NtvChannelViewHolder(
    private val binding: ItemListValvoroChannelBinding,
    private val coroutineScope: CoroutineScope,
    onChannelClickedListener: (channelCode: String) -> Unit,
    onScrolledToTimeListener: (time: OffsetDateTime) -> Unit,
    onLoadSchedule: suspend (channelCode: String) -> List<ValvoroScheduleItem>
) : BaseChannelViewHolder(
    binding = binding,
    onChannelClickedListener = onChannelClickedListener,
    onScrolledToTimeListener = onScrolledToTimeListener,
    onLoadSchedule = onLoadSchedule
) {

    fun bind(item: ValvoroListItem.NtvChannel, currentTime: OffsetDateTime) {
        // The view decides from the channel code whether a load is needed. The load runs in the
        // scope shared with the adapter, not one owned by this holder.
        binding.root.loadChannelScheduleIfNeed(
            channelCode = item.code,
            scope = coroutineScope,
        )
        binding.root.setCurrentTime(currentTime)
        binding.root.setChannelIcon(item.iconRes, item.needIconPadding)
    }
}
