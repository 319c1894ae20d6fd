/*
 * Maps each list item's Type to one of four holders. Channel holders receive the shared coroutine
 * scope and either the Valvoro or the NTV schedule loader, and item changes are diffed through
 * ValvoroListItem.DIFF_CALLBACK. The adapter owns the current time: it hands the time to channel
 * rows on every bind and pushes it through setCurrentTime to every channel holder created so far.
 * Click, translation-click and scroll-to-time callbacks pass through unchanged to the holders.
 */
package ru.syvovio.client.features.valvoro.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.time.OffsetDateTime
import kotlinx.coroutines.CoroutineScope
import ru.syvovio.client.databinding.ItemListValvoroChannelBinding
import ru.syvovio.client.databinding.ItemListValvoroChannelsGroupDividerBinding
import ru.syvovio.client.databinding.ItemListValvoroTranslationBinding
import ru.syvovio.client.features.valvoro.model.ValvoroScheduleItem

/**
 * Адаптер для списка каналов на витрине трансляций
 */
class ValvoroChannelsAdapter(
    private var currentTime: OffsetDateTime,
    private val onChannelClickedListener: (channelCode: String) -> Unit,
    private val onTranslationClickedListener: (translationId: Long) -> Unit,
    private val onScrolledToTimeListener: (time: OffsetDateTime) -> Unit,
    private val onLoadValvoroSchedule: suspend (channelCode: String) -> List<ValvoroScheduleItem>,
    private val onLoadNtvSchedule: suspend (channelCode: String) -> List<ValvoroScheduleItem>,
    private val coroutineScope: CoroutineScope,
) : ListAdapter<ValvoroListItem, RecyclerView.ViewHolder>(ValvoroListItem.DIFF_CALLBACK) {

    /**
     * Each channel holder is added here in onCreateViewHolder only. This lets setCurrentTime reach
     * rows already built without rebinding them.
     */
    private val channelViewHolders = mutableSetOf<BaseChannelViewHolder>()

    /**
     * The view type is the ordinal of the item's Type enum. onCreateViewHolder maps it back
     * through Type.ofOrdinal, so both sides stay in step if the enum is reordered.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The when is an expression whose result is returned, so a new Type value without a branch
        // fails to compile.
        return when(val type = ValvoroListItem.Type.ofOrdinal(viewType)) {
            ValvoroListItem.Type.TRANSLATION -> {
                TranslationViewHolder(
                    binding = ItemListValvoroTranslationBinding.inflate(inflater, parent, false),
                    onTranslationClickedListener = onTranslationClickedListener
                )
            }

            ValvoroListItem.Type.VALVORO_CHANNEL -> {
                ValvoroChannelViewHolder(
                    binding = ItemListValvoroChannelBinding.inflate(inflater, parent, false),
                    coroutineScope = coroutineScope,
                    onChannelClickedListener = onChannelClickedListener,
                    onScrolledToTimeListener = onScrolledToTimeListener,
                    onLoadSchedule = onLoadValvoroSchedule,
                ).also { channelViewHolders.add(it) }
            }

            // Same layout as a VALVORO_CHANNEL row but loads its schedule through
            // onLoadNtvSchedule.
            ValvoroListItem.Type.NTV_CHANNEL -> {
                NtvChannelViewHolder(
                    binding = ItemListValvoroChannelBinding.inflate(inflater, parent, false),
                    coroutineScope = coroutineScope,
                    onChannelClickedListener = onChannelClickedListener,
                    onScrolledToTimeListener = onScrolledToTimeListener,
                    onLoadSchedule = onLoadNtvSchedule,
                ).also { channelViewHolders.add(it) }
            }

            ValvoroListItem.Type.DIVIDER -> {
                ChannelsGroupDividerViewHolder(
                    binding = ItemListValvoroChannelsGroupDividerBinding.inflate(inflater, parent, false)
                )
            }
        }
    }

    /**
     * Dispatches on the holder class and casts the item to the matching subclass. The casts assume
     * each Type value belongs to one item subclass, e.g. an NTV_CHANNEL item gets an
     * NtvChannelViewHolder and is cast to NtvChannel. Channel rows receive the adapter's current
     * time, so a recycled row shows the latest value.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when(holder) {
            is TranslationViewHolder -> holder.bind(item as ValvoroListItem.Translation)
            is ValvoroChannelViewHolder -> holder.bind(item as ValvoroListItem.ValvoroChannel, currentTime)
            is NtvChannelViewHolder -> holder.bind(item as ValvoroListItem.NtvChannel, currentTime)
            is ChannelsGroupDividerViewHolder -> holder.bind(item as ValvoroListItem.Divider)
        }
    }

    /**
     * Stores the time for future binds, then pushes it to every channel holder created so far,
     * including holders not on screen. Divider and translation holders take no time.
     */
    fun setCurrentTime(newCurrentTime: OffsetDateTime) {
        currentTime = newCurrentTime
        channelViewHolders.forEach { it.setCurrentTime(currentTime) }
    }
}
