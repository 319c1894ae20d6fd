/*
 * Binds a channel row that loads its schedule through the loader given at creation; the adapter
 * passes its Valvoro schedule loader here. Each bind asks the row view to load the schedule if
 * needed, then applies the current time and the icon, which takes no padding flag here.
 */
package ru.syvovio.client.features.valvoro.adapter

import java.time.OffsetDateTime
import kotlinx.coroutines.CoroutineScope
import ru.syvovio.client.databinding.ItemListValvoroChannelBinding
import ru.syvovio.client.features.valvoro.model.ValvoroScheduleItem

class ValvoroChannelViewHolder(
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

    fun bind(item: ValvoroListItem.ValvoroChannel, currentTime: OffsetDateTime) {
        // Loading is left to the view, which decides from the channel code whether to fetch. The
        // load runs in the adapter's shared scope.
        binding.root.loadChannelScheduleIfNeed(
            channelCode = item.code,
            scope = coroutineScope,
        )
        binding.root.setCurrentTime(currentTime)
        binding.root.setChannelIcon(item.icon)
    }
}
