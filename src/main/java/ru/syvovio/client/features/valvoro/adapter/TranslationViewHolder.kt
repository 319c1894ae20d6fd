/*
 * Binds a translation row. Each bind sets the title and replaces the click listener, so a tap
 * reports the id of the item bound now rather than an earlier one.
 */
package ru.syvovio.client.features.valvoro.adapter

import androidx.recyclerview.widget.RecyclerView
import ru.syvovio.client.databinding.ItemListValvoroTranslationBinding

class TranslationViewHolder(private val binding: ItemListValvoroTranslationBinding,
                            private val onTranslationClickedListener: (id: Long) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ValvoroListItem.Translation) {
        binding.title.setText(item.title)
        binding.root.setOnClickListener { onTranslationClickedListener(item.id) }
    }
}
