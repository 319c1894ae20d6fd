/*
 * Binds a divider row between channel groups: the top divider shows only when the item asks for
 * top padding, and the title comes from a string resource.
 */
package ru.syvovio.client.features.valvoro.adapter

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.syvovio.client.databinding.ItemListValvoroChannelsGroupDividerBinding

class ChannelsGroupDividerViewHolder(
    private val binding: ItemListValvoroChannelsGroupDividerBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ValvoroListItem.Divider) {
        binding.viewTopDivider.isVisible = item.needTopPadding
        binding.textTitle.setText(item.titleRes)
    }
}
