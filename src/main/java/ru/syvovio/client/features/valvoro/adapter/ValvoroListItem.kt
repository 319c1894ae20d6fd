package ru.syvovio.client.features.valvoro.adapter

import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil
import ru.syvovio.client.model.network_old.value.nt.NtLiveThread

/**
 * Base for every row of the valvoro list. Divider and Translation always pass Int.MAX_VALUE as
 * order, so any sort by order puts them after channels.
 */
sealed class ValvoroListItem(val type: Type, open val order: Int, open val id: Long) {

    data class Divider(
        @StringRes val titleRes: Int,
        val needTopPadding: Boolean
    ) : ValvoroListItem(Type.DIVIDER, Int.MAX_VALUE, titleRes.toLong())

    data class ValvoroChannel(
        override val order: Int, override val id: Long,
        val code: String,
        val title: String,
        val icon: String,
        val config: String,
        val vLight: String
    ) : ValvoroListItem(Type.VALVORO_CHANNEL, order, id)

    data class NtvChannel(
        override val order: Int, override val id: Long,
        val code: String,
        val title: String,
        val link: String?,
        val iconRes: Int,
        val needIconPadding: Boolean,
        val liveThread: NtLiveThread
    ) : ValvoroListItem(Type.NTV_CHANNEL, order, id)

    data class Translation(
        override val id: Long,
        val link: String,
        val title: String,
        val channelTitle: String,
        val liveThread: NtLiveThread
    ) : ValvoroListItem(Type.TRANSLATION, Int.MAX_VALUE, id)

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ValvoroListItem>() {
            // Rows match by kind and id, so a divider and a channel with an equal id stay apart.
            override fun areItemsTheSame(old: ValvoroListItem, new: ValvoroListItem) =
                old.type == new.type && old.id == new.id
            override fun areContentsTheSame(old: ValvoroListItem, new: ValvoroListItem) = old == new
        }
    }

    enum class Type {
        VALVORO_CHANNEL,
        NTV_CHANNEL,
        TRANSLATION,
        DIVIDER;

        companion object {
            /**
             * Throws IndexOutOfBoundsException for an ordinal outside 0..3; the entries order
             * above must not change.
             */
            fun ofOrdinal(ordinal: Int) = entries[ordinal]
        }
    }
}
