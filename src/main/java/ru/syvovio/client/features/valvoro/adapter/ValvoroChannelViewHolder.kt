package ru.syvovio.client.features.valvoro.adapter

import java.time.OffsetDateTime
import kotlinx.coroutines.CoroutineScope
import ru.syvovio.client.databinding.ItemListValvoroChannelBinding
import ru.syvovio.client.features.valvoro.model.ValvoroScheduleItem

class ValvoroChannelViewHolder(
    private val binding: ItemListValvoroChannelBinding,
    private val coroutineScope: CoroutineScope,
    currentTime: OffsetDateTime,
    onChannelClickedListener: (channelCode: String) -> Unit,
    onScrolledToTimeListener: (time: OffsetDateTime) -> Unit,
    onLoadSchedule: suspend (channelCode: String) -> List<ValvoroScheduleItem>
) : BaseChannelViewHolder(
    binding = binding,
    onChannelClickedListener = onChannelClickedListener,
    onScrolledToTimeListener = onScrolledToTimeListener,
    onLoadSchedule = onLoadSchedule
) {

    /**
     * Captured at creation only; later updates arrive through setCurrentTime on the base class,
     * not through this field.
     */
    private val currentTime = currentTime

    /**
     * Same order as the NTV row: request the schedule, then apply the time and the icon.
     */
    fun bind(item: ValvoroListItem.ValvoroChannel) {
        binding.root.loadChannelScheduleIfNeed(
            channelCode = item.code,
            coroutineScope = coroutineScope,
        )
        binding.root.setCurrentTime(currentTime)
        binding.root.setChannelIcon(item.icon)
    }
}
