/*
 * Fills one theme row in the search list, used by the adapter for tags and super-tags. The row
 * shows only the title, and a tap hands the theme to the callback.
 */
package ru.syvovio.client.features.search.adapter

import androidx.recyclerview.widget.RecyclerView
import ru.syvovio.client.databinding.ItemListSearchThemeBinding
import ru.syvovio.client.model.content.Theme

class SearchThemeViewHolder(
    private val binding: ItemListSearchThemeBinding,
    private val onClick: (Theme) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: Theme) {
        binding.root.setOnClickListener {
            onClick.invoke(item)
        }

        binding.textTitle.text = item.title
    }
}
