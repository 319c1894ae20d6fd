/*
 * Shows a mixed list of Valvoro channel rows and translation rows, choosing the row type by the
 * item's class. Every channel row shares one recycled view pool and the adapter's listeners and
 * coroutine scope. It also receives the adapter's current time. The adapter keeps each channel
 * holder it creates, so a call to setCurrentTime pushes the new time to all of them without
 * rebinding the list.
 */
package ru.syvovio.client.features.valvoro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.time.OffsetDateTime
import kotlinx.coroutines.CoroutineScope
import ru.syvovio.client.databinding.ItemListValvoroChannelBinding
import ru.syvovio.client.databinding.ItemListValvoroTranslationBinding
import ru.syvovio.client.features.valvoro.model.ValvoroScheduleItem
import ru.syvovio.client.features.valvoro.widget.ValvoroChannelView
import ru.syvovio.client.model.Channel
import ru.syvovio.client.model.Translation

class ValvoroChannelsAdapter(
    currentTime: OffsetDateTime,
    private val onChannelClickedListener: (String) -> Unit,
    private val onTranslationClickedListener: (Long) -> Unit,
    private val onScrolledToTimeListener: ((OffsetDateTime) -> Unit),
    private val onLoadSchedule: suspend (String) -> List<ValvoroScheduleItem>,
    private val coroutineScope: CoroutineScope,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * View type values are used only inside this adapter to tell the two holder classes apart.
         */
        private const val ITEM_TYPE_CHANNEL = 0
        private const val ITEM_TYPE_TRANSLATION = 1
    }

    /**
     * A single pool is handed to every channel view so their inner views can be reused across
     * channel rows.
     */
    private val viewPool = RecyclerView.RecycledViewPool()
    /**
     * The latest time is read on every channel bind and on every invalidation, so rows bound after
     * an update show the same time as rows already on screen.
     */
    private var currentTime = currentTime
    /**
     * Each ChannelViewHolder is added here once, when it is created, so a time update reaches
     * every channel holder, whether or not it is currently bound.
     */
    private val channelViewHolders = mutableSetOf<ChannelViewHolder>()
    var items: List<Any> = listOf()
        set(value) {
            field = value
            // Every assignment redraws all rows, with no diffing, even if the new list equals the
            // old one.
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // Any item that is not a Translation gets the channel type, and onBindViewHolder then
        // casts it to Channel.
        return if (items[position] is Translation) {
            ITEM_TYPE_TRANSLATION
        } else {
            ITEM_TYPE_CHANNEL
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ITEM_TYPE_TRANSLATION -> TranslationViewHolder(
                ItemListValvoroTranslationBinding.inflate(inflater, parent, false).root
            )
            else -> ChannelViewHolder(ItemListValvoroChannelBinding.inflate(inflater, parent, false).root).also {
                // The holder is registered at creation so setCurrentTime can find it later.
                channelViewHolders.add(it)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == ITEM_TYPE_TRANSLATION) {
            (holder as TranslationViewHolder).bind(items[position] as Translation)
        } else {
            (holder as ChannelViewHolder).bind(items[position] as Channel)
        }
    }

    fun setCurrentTime(currentTime: OffsetDateTime) {
        // The time is stored before the holders are notified, because invalidateCurrentTime reads
        // this field.
        this.currentTime = currentTime
        channelViewHolders.forEach {
            it.invalidateCurrentTime()
        }
    }

    inner class TranslationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemListValvoroTranslationBinding.bind(itemView)

        fun bind(item: Translation) = with(binding) {
            root.setOnClickListener {
                onTranslationClickedListener(item.id)
            }
            title.text = item.title
        }
    }

    inner class ChannelViewHolder(itemView: ValvoroChannelView) : RecyclerView.ViewHolder(itemView) {
        /**
         * The pool and listeners are set once per holder, not on each bind, because they never
         * change for the adapter's lifetime.
         */
        init {
            (itemView as ValvoroChannelView).run {
                setRecycledViewPool(viewPool)
                setOnChannelClickedListener(onChannelClickedListener)
                setOnScrolledToTimeListener(onScrolledToTimeListener)
                setOnLoadSchedule(onLoadSchedule)
            }
        }

        private val valvoroChannelView get() = itemView as ValvoroChannelView

        fun bind(item: Channel) = with(valvoroChannelView) {
            setChannel(item, coroutineScope)
            setCurrentTime(currentTime)
        }

        fun invalidateCurrentTime() = with(valvoroChannelView) {
            setCurrentTime(currentTime)
        }
    }
}
