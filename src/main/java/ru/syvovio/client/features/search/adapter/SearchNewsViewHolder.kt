/*
 * Fills one news row in the search list. A tap hands the news item to the callback, and the row
 * shows the preview image, the title and the formatted display date.
 */
package ru.syvovio.client.features.search.adapter

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.syvovio.client.databinding.ItemListSearchNewsBinding
import ru.syvovio.client.model.content.News
import ru.syvovio.client.utils.TimeUtils

class SearchNewsViewHolder(
    private val binding: ItemListSearchNewsBinding,
    private val onClick: (News) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: News) {
        binding.root.setOnClickListener {
            onClick.invoke(item)
        }

        // The image is hidden when the preview URL is null or blank.
        binding.image.isVisible = !item.previewImageUrl.isNullOrBlank()
        binding.image.setUrl(item.previewImageUrl)
        binding.textTitle.text = item.title
        binding.textDescription.text = item.displayDate?.format(TimeUtils.FORMATTER_NEWS)
    }
}
