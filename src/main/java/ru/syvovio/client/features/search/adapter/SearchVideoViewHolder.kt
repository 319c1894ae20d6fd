/*
 * Binds one Video search result to its row. A click passes the item to onClick, the preview shows
 * only when there is an image URL, and the date is formatted with the news formatter.
 */
package ru.syvovio.client.features.search.adapter

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.syvovio.client.databinding.ItemListSearchVideoBinding
import ru.syvovio.client.model.content.Video
import ru.syvovio.client.utils.TimeUtils

/**
 * Row for a Video search result; it shares the episode layout, whose program line stays hidden.
 */
class SearchVideoViewHolder(
    private val binding: ItemListSearchVideoBinding,
    private val onClick: (Video) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: Video) {
        binding.root.setOnClickListener {
            onClick.invoke(item)
        }

        // A null or blank URL hides the image.
        binding.image.isVisible = !item.previewImageUrl.isNullOrBlank()
        binding.image.setUrl(item.previewImageUrl)
        binding.textTitle.text = item.title
        // Hidden explicitly because a recycled holder may have shown an episode's program.
        binding.textProgramTitle.isVisible = false
        // A video with no display date gets null text, which clears whatever a recycled row showed
        // before.
        binding.textDescription.text = item.displayDate?.format(TimeUtils.FORMATTER_NEWS)
    }
}
